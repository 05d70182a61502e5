/*
 * Reactive form of the lookup hooks. beforeGetInstance decides whether the lookup runs and may
 * fill the holder with a Flux, and afterGetInstance may replace the instance stream.
 */
package org.zenritec.core.bootstrap.discovery;

import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;

public interface ReactiveAppDiscoveryClientInterceptor {
    /**
     * Pass-through that always allows the lookup and returns the stream as given.
     */
    ReactiveAppDiscoveryClientInterceptor EMPTY = new ReactiveAppDiscoveryClientInterceptor() {
        @Override
        public boolean beforeGetInstance(String serviceId, Holder<Flux<AppInstance>> holder) {
            return true;
        }

        @Override
        public Flux<AppInstance> afterGetInstance(String serviceId, Flux<AppInstance> appInstances) {
            return appInstances;
        }
    };


    boolean beforeGetInstance(String serviceId, Holder<Flux<AppInstance>> holder);

    Flux<AppInstance> afterGetInstance(String serviceId, Flux<AppInstance> appInstances);
}
