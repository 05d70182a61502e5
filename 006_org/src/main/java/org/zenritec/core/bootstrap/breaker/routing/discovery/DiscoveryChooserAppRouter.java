/*
 * Adapts AbstractAppRouter to AppInstance. Per-instance metadata comes from getAppMetadata, and
 * the routing table for a service is a DiscoveryAppRoutingTable built from the given routings. The
 * routing service, routing info and app context are passed straight to the superclass.
 */
package org.zenritec.core.bootstrap.breaker.routing.discovery;

import java.util.List;
import java.util.Map;

import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.breaker.routing.AbstractAppRouter;
import org.zenritec.core.bootstrap.breaker.routing.AbstractAppRoutingTable;
import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingInfo;
import org.zenritec.core.bootstrap.breaker.routing.service.AppRoutingService;

/**
 * <p>
 * {@link AbstractAppRouter} 子类，主要实现对 {@link AppInstance} 中元数据的获取以及构造相应根据 discovery 客户端抓取应用列表构造出来路由表的方法
 */
public class DiscoveryChooserAppRouter extends AbstractAppRouter<AppInstance> {

    public DiscoveryChooserAppRouter(AppRoutingService routingService, AppRoutingInfo appRoutingInfo, AppContext appContext) {
        super(routingService, appRoutingInfo, appContext);
    }

    /**
     * @see AbstractAppRouter#getMetadata(Object)
     */
    @Override
    public Map<String, String> getMetadata(AppInstance instance) {
        return instance.getAppMetadata();
    }

    /**
     * @see AbstractAppRouter#appRoutingTable(String, List)
     */
    @Override
    public AbstractAppRoutingTable<AppInstance> appRoutingTable(String serviceId, List<AppRouting> routings) {
        // A new table is created on each call, and this class keeps no reference to it.
        return new DiscoveryAppRoutingTable(serviceId, routings);
    }

}
