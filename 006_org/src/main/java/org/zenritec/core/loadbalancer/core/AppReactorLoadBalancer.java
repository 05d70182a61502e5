package org.zenritec.core.loadbalancer.core;

import org.zenritec.core.bootstrap.loadbalancer.AppRequest;
import org.zenritec.core.bootstrap.loadbalancer.reactive.AppReactiveLoadBalancer;

import reactor.core.publisher.Mono;

/**
 * A reactive load balancer built on Reactor: the chosen server, or empty when there is none.
 */
public interface AppReactorLoadBalancer<T> extends AppReactiveLoadBalancer<T> {

    @Override
    Mono<T> choose(AppRequest<?> request);

    @Override
    default Mono<T> choose() {
        return choose(REQUEST);
    }
}
