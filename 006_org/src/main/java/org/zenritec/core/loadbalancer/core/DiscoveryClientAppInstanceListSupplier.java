/*
 * Gives the load balancer the current instance list of one service, read from either a reactive or
 * a blocking discovery client. The service id is read once, at construction, from the environment
 * property that the load balancer client factory names. Each subscription to the flux asks the
 * client again and emits exactly one list.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.List;

import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.ReactiveAppDiscoveryClient;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;

import reactor.core.publisher.Flux;
import reactor.core.scheduler.Schedulers;

/**
 * The instances a discovery client knows for the service named by the load balancer context.
 */
public class DiscoveryClientAppInstanceListSupplier implements AppInstanceListSupplier {

    private final String serviceId;

    private final Flux<List<AppInstance>> instances;

    public DiscoveryClientAppInstanceListSupplier(ReactiveAppDiscoveryClient discoveryClient, Environment environment) {
        // A later change of the property is not seen by this supplier; when the property is absent
        // the id is null.
        this.serviceId = environment.getProperty(AppLoadBalancerClientFactory.PROPERTY_NAME);
        // defer makes every subscriber query the client afresh, and collectList gathers the
        // streamed instances into one list, which is empty when the client emits none.
        this.instances = Flux.defer(() -> discoveryClient.getInstances(this.serviceId).collectList().flux());
    }

    public DiscoveryClientAppInstanceListSupplier(AppDiscoveryClient discoveryClient, Environment environment) {
        this.serviceId = environment.getProperty(AppLoadBalancerClientFactory.PROPERTY_NAME);
        // The blocking client call runs on the bounded elastic scheduler, so the subscribing
        // thread is not held while discovery answers.
        this.instances = Flux.defer(() -> Flux.just(discoveryClient.getInstances(this.serviceId)))
                .subscribeOn(Schedulers.boundedElastic());
    }

    @Override
    public String getServiceId() {
        return this.serviceId;
    }

    @Override
    public Flux<List<AppInstance>> get() {
        return this.instances;
    }
}
