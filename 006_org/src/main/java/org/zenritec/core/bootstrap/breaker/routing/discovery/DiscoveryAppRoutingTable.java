/*
 * Routing table over discovered AppInstance values. For each AppRouting it builds an
 * AppRoutingPredicate that reads an instance's app metadata, so rules are matched against what
 * each instance advertises.
 */
package org.zenritec.core.bootstrap.breaker.routing.discovery;

import java.util.List;
import java.util.Map;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.breaker.routing.AbstractAppRoutingTable;
import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingPredicate;

public class DiscoveryAppRoutingTable extends AbstractAppRoutingTable<AppInstance> {

    /**
     * <p>
     * Constructor
     *
     * @param serviceId 服务ID
     * @param routings  路由规则
     */
    public DiscoveryAppRoutingTable(String serviceId, List<AppRouting> routings) {
        super(serviceId, routings);
    }

    @Override
    public AppRoutingPredicate<AppInstance> predicate(AppRouting routing) {
        // A new anonymous predicate is created on every call.
        return new AppRoutingPredicate<AppInstance>(routing) {
            @Override
            public Map<String, String> getMetadata(AppInstance instance) {
                return instance.getAppMetadata();
            }
        };
    }

}
