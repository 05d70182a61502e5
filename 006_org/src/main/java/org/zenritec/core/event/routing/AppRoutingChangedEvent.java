/*
 * Discovery event that carries the new routing rules for one service id, with the rule list itself
 * as the event source.
 */
package org.zenritec.core.event.routing;

import java.util.List;

import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.event.discovery.AppDiscoveryEvent;

public class AppRoutingChangedEvent extends AppDiscoveryEvent {

    private static final long serialVersionUID = 5441737875381737464L;

    private List<AppRouting> routeRules;

    private String serviceId;

    public AppRoutingChangedEvent(String serviceId, List<AppRouting> routeRules) {
        // The list doubles as the source, so a null list fails in the superclass constructor.
        super(routeRules);
        // The list is stored by reference, so later changes made by the publisher show through
        // getRouteRules.
        this.routeRules = routeRules;
        this.serviceId = serviceId;
    }

    public List<AppRouting> getRouteRules() {
        return this.routeRules;
    }

    public String getServiceId() {
        return this.serviceId;
    }
}
