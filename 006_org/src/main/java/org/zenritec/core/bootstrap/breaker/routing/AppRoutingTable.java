/*
 * Per-service set of routing rules that turns each rule into a predicate.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;

public interface AppRoutingTable<T> {
    
    AppRoutingPredicate<T> predicate(AppRouting it);
    
    /**
     * AbstractAppRouter calls this with the new rules when the routing service reports a change.
     */
    AppRoutingTable<T> refresh(List<AppRouting> routings);
    
    String getServiceId();
}
