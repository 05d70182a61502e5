package org.zenritec.core.bootstrap.breaker.routing;

import org.zenritec.core.bootstrap.breaker.routing.condition.AppRoutingMatchers;

/**
 * Routing helpers.
 */
public final class AppRoutings {

    private AppRoutings() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    /**
     * Whether the routing's tracing matcher matches the current router context (baggage under
     * "trace", local metadata under "source"). The context must have been started.
     */
    public static boolean isTracingMatched(AppRouting routing) {
        return AppRoutingMatchers.bindToTraceMatcher(routing).match(AppRouterContext.toConditionContext());
    }
}
