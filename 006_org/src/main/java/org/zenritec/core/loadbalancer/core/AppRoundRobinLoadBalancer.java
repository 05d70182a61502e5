/*
 * Each choose call looks up the supplier, takes only the first instance list it emits, and picks
 * from that list with a counter shared by all calls. It then tells the supplier which instance was
 * chosen, so suppliers that track the last choice can use it.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.loadbalancer.AppRequest;

import reactor.core.publisher.Mono;

/**
 * Hands out the supplier's instances in turn, starting at a random position.
 */
public class AppRoundRobinLoadBalancer implements ReactorAppInstanceLoadBalancer {

    private static final Logger log = LoggerFactory.getLogger(AppRoundRobinLoadBalancer.class);

    private final ObjectProvider<AppInstanceListSupplier> supplierProvider;

    private final String serviceId;

    /**
     * The start is random in 0..999, so separate balancer objects usually begin at different
     * instances.
     */
    private final AtomicInteger position = new AtomicInteger(ThreadLocalRandom.current().nextInt(1000));

    public AppRoundRobinLoadBalancer(ObjectProvider<AppInstanceListSupplier> supplierProvider, String serviceId) {
        this.supplierProvider = supplierProvider;
        this.serviceId = serviceId;
    }

    @Override
    public Mono<AppInstance> choose(AppRequest<?> request) {
        // The provider is asked on every call. Without a supplier, the result is an empty Mono
        // rather than an error.
        AppInstanceListSupplier supplier = this.supplierProvider.getIfAvailable();
        if (supplier == null) {
            log.warn("No instance list supplier for service {}", this.serviceId);
            return Mono.empty();
        }
        // next() keeps only the first list; later lists from the supplier are not used.
        return supplier.get(request).next().flatMap(instances -> {
            AppInstance instance = choose(instances);
            if (instance == null) {
                log.warn("No servers available for service: {}", this.serviceId);
                return Mono.empty();
            }
            supplier.selectedInstance(instance);
            return Mono.just(instance);
        });
    }

    private AppInstance choose(List<AppInstance> instances) {
        if (instances == null || instances.isEmpty()) {
            return null;
        }
        // Masking with Integer.MAX_VALUE clears the sign bit after overflow. When the counter
        // passes Integer.MAX_VALUE it becomes Integer.MIN_VALUE, and MIN_VALUE & MAX_VALUE is 0,
        // so the index never goes negative. With three instances, a counter of 1000 picks index
        // 1000 % 3 = 1.
        int pos = this.position.getAndIncrement() & Integer.MAX_VALUE;
        return instances.get(pos % instances.size());
    }
}
