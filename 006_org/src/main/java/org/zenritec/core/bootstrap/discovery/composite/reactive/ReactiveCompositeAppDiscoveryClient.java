/*
 * Combines several reactive discovery clients, ordered by Spring's @Order and Ordered rules, into
 * one client. Instance lookup builds one flux per client and hands the list to
 * BootstrapFlux.firstNonEmpty, while service listing merges the services of every client. Both
 * methods return an empty flux when there are no clients.
 */
package org.zenritec.core.bootstrap.discovery.composite.reactive;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.ReactiveAppDiscoveryClient;
import org.zenritec.core.bootstrap.publisher.BootstrapFlux;

import reactor.core.publisher.Flux;

public class ReactiveCompositeAppDiscoveryClient implements ReactiveAppDiscoveryClient {
    private final List<ReactiveAppDiscoveryClient> discoveryClients;

    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Sorts the given list in place and keeps it rather than a copy, so the caller's list is
     * reordered and must be mutable.
     */
    public ReactiveCompositeAppDiscoveryClient(List<ReactiveAppDiscoveryClient> discoveryClients) {
        AnnotationAwareOrderComparator.sort(discoveryClients);
        this.discoveryClients = discoveryClients;
    }

    /**
     * block() waits for the source flux to complete before construction finishes, so this
     * constructor blocks the calling thread.
     */
    public ReactiveCompositeAppDiscoveryClient(Flux<ReactiveAppDiscoveryClient> discoveryClients) {
        this.discoveryClients = discoveryClients.sort(AnnotationAwareOrderComparator.INSTANCE::compare)
            .collectList().block();
    }

    @Override
    public String description() {
        return "Composite Reactive Application Discovery Client";
    }

    @Override
    public Flux<AppInstance> getInstances(String serviceId) {
        Flux<AppInstance> instances = Flux.empty();
        if ((this.discoveryClients == null) || (this.discoveryClients.isEmpty())) {
            return instances;
        }
        List<Flux<AppInstance>> serviceInstances = new ArrayList<>();
        // 从不同的注册中心客户端获取实例。
        for (ReactiveAppDiscoveryClient discoveryClient : discoveryClients) {
            // Each client's getInstances is called here, in sorted order, but the returned fluxes
            // are not yet subscribed.
            serviceInstances.add(discoveryClient.getInstances(serviceId));
        }
        // 选取结果不为空的Flux。
        instances = BootstrapFlux.firstNonEmpty(serviceInstances);
        return instances;
    }

    @Override
    public Flux<String> getServices() {
        Flux<String> services = Flux.empty();
        if ((this.discoveryClients == null) || (this.discoveryClients.isEmpty())) {
            return services;
        }
        // flatMap subscribes to every client at once, so service names may interleave across
        // clients, and a name registered in more than one client appears more than once.
        services = Flux.fromIterable(discoveryClients)
            .flatMap(ReactiveAppDiscoveryClient::getServices);
        return services;
    }

    public List<ReactiveAppDiscoveryClient> getDiscoveryClients() {
        return discoveryClients;
    }
}
