/*
 * Turns one AppRouting rule into an instance filter. The constructor wraps each route destination
 * in a DestinationPredicate weighted by its weight; filter picks one destination per call through
 * the weighted random picker and keeps the instances whose metadata, added under "target",
 * satisfies that destination's condition. Subclasses supply getMetadata to read an instance's
 * metadata.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.zenritec.core.bootstrap.breaker.routing.condition.AppRoutingMatchers;
import org.zenritec.core.bootstrap.breaker.routing.condition.BaseCondition;
import org.zenritec.core.bootstrap.breaker.routing.condition.MapConditionContext;
import org.zenritec.core.bootstrap.loadbalancer.strategy.MapWeightRandom;

public abstract class AppRoutingPredicate<T> {

    private AppRouting routing;

    private MapWeightRandom<DestinationPredicate, Double> random;

    public abstract Map<String, String> getMetadata(T instance);

    public AppRoutingPredicate(AppRouting routing) {
        this.routing = routing;
        // Weights are converted to double, e.g. weight 80 becomes 80.0.
        this.random = new MapWeightRandom<>(routing.getRoute().stream()
                .map(it -> Pair.of(new DestinationPredicate(it), (double) it.getWeight()))
                .collect(Collectors.toList()));
    }

    public boolean isTracingMatched() {
        return AppRoutings.isTracingMatched(this.routing);
    }

    public List<T> filter(MapConditionContext context, List<T> instances) {
        // Chosen once per call, so every instance in the list is tested against the same
        // destination; if it matches none, the result is empty.
        DestinationPredicate destinationPredicate = getDestinationPredicate();
        return instances.stream().filter(it -> destinationPredicate.test(context, it)).collect(Collectors.toList());
    }

    public DestinationPredicate getDestinationPredicate() {
        return random.random();
    }

    private class DestinationPredicate {

        private AppRoutingDestination destination;

        private BaseCondition baseCondition;

        public DestinationPredicate(AppRoutingDestination destination) {
            this.destination = destination;
            this.baseCondition = AppRoutingMatchers.bindTo(AppRoutingScope.TARGET, destination);
        }

        public boolean test(MapConditionContext context, T instance) {
            // Each instance gets its own context built from the shared one, with its metadata
            // under the "target" key that AppRoutingScope.TARGET names.
            MapConditionContext newContext = new MapConditionContext(context);
            newContext.addContext("target", getMetadata(instance));
            return this.baseCondition.match(newContext);
        }
    }

}
