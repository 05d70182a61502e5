/*
 * Filters the delegate's instance list down to the instances whose health endpoint answers,
 * caching each answer under a host:port key for one interval. get takes the first list the
 * delegate emits and runs every instance through isAlive. The two maps hold the last result and
 * the time it was stored under the same key. A check that errors, times out or completes empty
 * counts as not alive.
 */
package org.zenritec.core.loadbalancer.core;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Keeps the instances whose health path answers with success. Each instance's answer is reused
 * for the check interval.
 */
public class HealthCheckAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    private final String path;

    private final Duration interval;

    private final BiFunction<AppInstance, URI, Mono<Boolean>> aliveFunction;

    /**
     * Milliseconds at which each key's last check finished; it is written after alive, so a time
     * found here has a stored result.
     */
    private final Map<String, Long> checkedAt = new ConcurrentHashMap<>();

    private final Map<String, Boolean> alive = new ConcurrentHashMap<>();

    /**
     * @param aliveFunction sends the health request to the instance's URI and tells whether it succeeded
     */
    public HealthCheckAppInstanceListSupplier(AppInstanceListSupplier delegate, String path, Duration interval,
            BiFunction<AppInstance, URI, Mono<Boolean>> aliveFunction) {
        super(delegate);
        this.path = path;
        this.interval = interval;
        this.aliveFunction = aliveFunction;
    }

    @Override
    public Flux<List<AppInstance>> get() {
        // take(1) completes after the first list, so later lists from the delegate are not
        // followed by this stream.
        return getDelegate().get().take(1)
                .flatMap(instances -> Flux.fromIterable(instances).filterWhen(this::isAlive).collectList());
    }

    private Mono<Boolean> isAlive(AppInstance instance) {
        String key = instance.getAppHost() + ":" + instance.getAppPort();
        Long last = this.checkedAt.get(key);
        // Example: with a 30 s interval, a result stored 10 s ago is reused, while one stored 30 s
        // ago or earlier triggers a new request.
        if (last != null && System.currentTimeMillis() - last < this.interval.toMillis()) {
            return Mono.just(this.alive.get(key));
        }
        URI uri = URI.create(instance.getAppScheme().scheme() + "://" + instance.getAppHost() + ":"
                + instance.getAppPort() + this.path);
        // The timeout reuses the interval, so a hanging endpoint is marked down after one interval
        // instead of stalling the list.
        return Mono.defer(() -> this.aliveFunction.apply(instance, uri))
                .timeout(this.interval)
                .onErrorReturn(false)
                .defaultIfEmpty(false)
                .doOnNext(result -> {
                    this.alive.put(key, result);
                    this.checkedAt.put(key, System.currentTimeMillis());
                });
    }
}
