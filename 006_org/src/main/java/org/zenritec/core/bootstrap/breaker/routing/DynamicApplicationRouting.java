/*
 * Read-only view over an AppRoutingInfo. Each getter forwards to the wrapped object on every call,
 * so later changes through the AppRoutingInfo setters take effect in the next doRoute without
 * rebuilding the router.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;

public class DynamicApplicationRouting implements ApplicationRouting {
    
    private AppRoutingInfo routingInfo;
    
    public DynamicApplicationRouting(AppRoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }
    
    @Override
    public AppRoutingStrategy getStrategy() {
        return routingInfo.getStrategy();
    }
    
    @Override
    public List<AppRouting> getRoutings() {
        return routingInfo.getRoutings();
    }
    
    @Override
    public List<String> getSpecifiedServices() {
        return routingInfo.getSpecifiedServices();
    }
    
    @Override
    public boolean isEnabled() {
        return routingInfo.isEnabled();
    }
}
