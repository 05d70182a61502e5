package org.zenritec.core.bootstrap.breaker.routing.condition;

/**
 * A condition tested against a {@link RoutingConditionContext}.
 */
@FunctionalInterface
public interface BaseCondition {

    boolean match(RoutingConditionContext context);

    /**
     * Both this and the other condition must match.
     */
    default BaseCondition and(BaseCondition other) {
        return context -> match(context) && other.match(context);
    }
}
