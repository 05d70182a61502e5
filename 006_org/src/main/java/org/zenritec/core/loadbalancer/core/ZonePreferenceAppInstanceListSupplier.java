/*
 * Narrows the delegate's lists to the instances whose zone matches the configured zone, ignoring
 * case.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.List;
import java.util.stream.Collectors;

import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;

/**
 * Keeps the instances in the given zone; all of them when none is, or when no zone is set.
 */
public class ZonePreferenceAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    private final String zone;

    public ZonePreferenceAppInstanceListSupplier(AppInstanceListSupplier delegate, String zone) {
        super(delegate);
        this.zone = zone;
    }

    @Override
    public Flux<List<AppInstance>> get() {
        return getDelegate().get().map(this::filteredByZone);
    }

    private List<AppInstance> filteredByZone(List<AppInstance> instances) {
        if (this.zone == null || this.zone.isEmpty()) {
            return instances;
        }
        // Example: the zone us-east keeps instances whose zone is US-EAST. An instance with a null
        // zone never matches, because equalsIgnoreCase returns false for null.
        List<AppInstance> inZone = instances.stream()
                .filter(it -> this.zone.equalsIgnoreCase(it.getZone()))
                .collect(Collectors.toList());
        return inZone.isEmpty() ? instances : inZone;
    }
}
