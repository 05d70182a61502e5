package org.zenritec.core.bootstrap.loadbalancer.reactive;

import org.reactivestreams.Publisher;
import org.zenritec.core.bootstrap.loadbalancer.AppRequest;

/**
 * Reactive choice of a server; the publisher gives no value when there is none.
 *
 * @param <T> the type of server
 */
public interface AppReactiveLoadBalancer<T> {

    AppRequest<Object> REQUEST = new AppRequest<Object>() {
    };

    Publisher<T> choose(AppRequest<?> request);

    default Publisher<T> choose() {
        return choose(REQUEST);
    }

    /**
     * Gives the load balancer of a service.
     */
    interface Factory<T> {

        AppReactiveLoadBalancer<T> getInstance(String serviceId);
    }
}
