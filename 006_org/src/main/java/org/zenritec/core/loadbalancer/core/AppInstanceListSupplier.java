package org.zenritec.core.loadbalancer.core;

import java.util.List;
import java.util.function.Supplier;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.loadbalancer.AppRequest;

import reactor.core.publisher.Flux;

/**
 * Supplies the candidate instances of one service to its load balancer.
 */
public interface AppInstanceListSupplier extends Supplier<Flux<List<AppInstance>>> {

    String getServiceId();

    /**
     * The candidates for one request; suppliers that look at the request override this.
     */
    default Flux<List<AppInstance>> get(AppRequest<?> request) {
        return get();
    }

    /**
     * Told which instance the load balancer chose from the last list.
     */
    default void selectedInstance(AppInstance instance) {
    }

    static AppInstanceListSupplierBuilder builder() {
        return new AppInstanceListSupplierBuilder();
    }
}
