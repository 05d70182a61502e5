/*
 * Reactive counterpart of the discovery client contract, returning instances and service ids as
 * Flux streams, with a default order of zero and a default probe that calls getServices.
 */
package org.zenritec.core.bootstrap.discovery;

import org.springframework.core.Ordered;
import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;

public interface ReactiveAppDiscoveryClient extends Ordered {
    int DEFAULT_ORDER = 0;

    String description();

    Flux<AppInstance> getInstances(String serviceId);

    Flux<String> getServices();

    default void probe() {
        getServices();
    }

    default int getOrder() {
        return ReactiveAppDiscoveryClient.DEFAULT_ORDER;
    }
}
