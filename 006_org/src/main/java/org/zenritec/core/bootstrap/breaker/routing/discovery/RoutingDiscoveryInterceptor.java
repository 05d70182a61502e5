/*
 * Hooks into discovery lookups. The before-hook returns true and leaves the holder alone. The
 * after-hook runs the instance list through the router's doRoute when routing is enabled, and
 * wraps each instance it returns in an EnhancedAppInstance. With routing disabled, the list is
 * returned unchanged.
 */
package org.zenritec.core.bootstrap.breaker.routing.discovery;

import java.util.List;
import java.util.stream.Collectors;

import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingInfo;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClientInterceptor;
import org.zenritec.core.bootstrap.discovery.EnhancedAppInstance;

/**
 * <p>
 * {@link AppDiscoveryClientInterceptor} 扩展，主要用于处理路由请求的发现接口，使其符合条件
 */
public class RoutingDiscoveryInterceptor implements AppDiscoveryClientInterceptor {

    private DiscoveryChooserAppRouter discoveryClientChooser;

    private AppRoutingInfo appRoutingInfo;

    public RoutingDiscoveryInterceptor(AppRoutingInfo appRoutingInfo, DiscoveryChooserAppRouter discoveryClientChooser) {

        this.discoveryClientChooser = discoveryClientChooser;
        this.appRoutingInfo = appRoutingInfo;
    }

    /**
     * @see AppDiscoveryClientInterceptor#beforeGetInstance(String, Holder)
     */
    @Override
    public boolean beforeGetInstance(String serviceId, Holder<List<AppInstance>> holder) {
        return true;
    }

    /**
     * @see AppDiscoveryClientInterceptor#afterGetInstance(String, List)
     */
    @Override
    public List<AppInstance> afterGetInstance(String serviceId, List<AppInstance> serviceInstances) {
        if (appRoutingInfo.isEnabled()) {
            // The enabled flag is read on every lookup, so changing appRoutingInfo affects the
            // next call. The routed result is a new list, not the one passed in.
            return this.discoveryClientChooser.doRoute(serviceId, serviceInstances).stream().map(EnhancedAppInstance::new).collect(Collectors.toList());
        } else {
            return serviceInstances;
        }
    }

}
