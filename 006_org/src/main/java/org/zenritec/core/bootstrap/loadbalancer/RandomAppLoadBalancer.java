package org.zenritec.core.bootstrap.loadbalancer;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.zenritec.core.bootstrap.loadbalancer.strategy.MapWeightRandom;

/**
 * Picks a server at random, weighted by {@link #getWeight(Object)}; null when there is none.
 */
public abstract class RandomAppLoadBalancer<T> implements AppLoadBalancer<T> {

    @Override
    public T choose(List<T> servers) {
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        return new MapWeightRandom<>(servers.stream()
                .map(it -> Pair.of(it, getWeight(it)))
                .collect(Collectors.toList())).random();
    }
}
