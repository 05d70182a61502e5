/*
 * Reactive discovery client that passes every query to a SimpleReactiveAppDiscoveryInfo. Instance
 * lookup goes through the info object's own getInstances. Service names are streamed from the keys
 * of its remote map, and the order is taken from it unchanged.
 */
package org.zenritec.core.bootstrap.discovery.simple.reactive;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.ReactiveAppDiscoveryClient;

import reactor.core.publisher.Flux;

public class SimpleAppReactiveDiscoveryClient implements ReactiveAppDiscoveryClient {

    private SimpleReactiveAppDiscoveryInfo appDiscoveryInfo;

    public SimpleAppReactiveDiscoveryClient(SimpleReactiveAppDiscoveryInfo appDiscoveryInfo) {
        this.appDiscoveryInfo = appDiscoveryInfo;
    }

    @Override
    public String description() {
        return "Simple Reactive Discovery Client";
    }

    @Override
    public Flux<AppInstance> getInstances(String serviceId) {
        return appDiscoveryInfo.getInstances(serviceId);
    }

    @Override
    public Flux<String> getServices() {
        // Flux.fromIterable walks the key set view when subscribed. That key set belongs to the
        // map held at call time, so a later setRemote call does not affect this Flux.
        return Flux.fromIterable(appDiscoveryInfo.getRemote().keySet());
    }

    @Override
    public int getOrder() {
        return appDiscoveryInfo.getOrder();
    }
}
