/*
 * Settable holder for a mock routing switch and a map from service ID to routing lists, as given
 * to MockAppRoutingService. Setters return this so calls can be chained.
 */
package org.zenritec.core.bootstrap.breaker.routing.mock;

import java.util.List;
import java.util.Map;

import org.zenritec.core.bootstrap.breaker.routing.AppRouting;

/**
 * <p>
 * mock 应用路由的相关信息
 */
public class MockAppRoutingInfo {

    /**
     * 是否启用路由
     */
    private boolean enabled;

    /**
     * 路由规则
     */
    private Map<String, List<AppRouting>> routings;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final MockAppRoutingInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final Map<String, List<AppRouting>> getRoutings() {
        return this.routings;
    }

    public final MockAppRoutingInfo setRoutings(Map<String, List<AppRouting>> routings) {
        this.routings = routings;
        return this;
    }

}
