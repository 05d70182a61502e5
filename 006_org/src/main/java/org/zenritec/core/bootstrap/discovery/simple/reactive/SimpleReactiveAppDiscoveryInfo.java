/*
 * Mutable holder for reactive static discovery: a remote service-to-instances map, a local
 * instance and an order value. It exposes instances as a Flux, and its setters return this for
 * chaining.
 */
package org.zenritec.core.bootstrap.discovery.simple.reactive;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppInstance;

import reactor.core.publisher.Flux;

public class SimpleReactiveAppDiscoveryInfo {

    /**
     * Starts empty, so getInstances yields an empty Flux for every service until entries are added
     * or setRemote is called.
     */
    private Map<String, List<SimpleAppInstance>> remote = new HashMap<>();
    private SimpleAppInstance local = new SimpleAppInstance();

    /**
     * Defaults to 0 when setOrder is never called.
     */
    private int order = 0;

    /**
     * The list is looked up now, but Flux.fromIterable emits its elements only when subscribed.
     * Changes made to that same list before subscription are therefore included.
     */
    public Flux<AppInstance> getInstances(String service) {
        // A service with no entry maps to an empty list, so it completes without elements instead
        // of failing.
        return Flux.fromIterable(remote.getOrDefault(service, Collections.emptyList()));
    }

    /**
     * 服务接口声明。
     * 使用服务名进行服务匹配。
     */
    public Map<String, List<SimpleAppInstance>> getRemote() {
        return remote;
    }

    public SimpleReactiveAppDiscoveryInfo setRemote(Map<String, List<SimpleAppInstance>> remote) {
        this.remote = remote;
        return this;
    }

    public SimpleAppInstance getLocal() {
        return local;
    }

    public int getOrder() {
        return order;
    }

    public SimpleReactiveAppDiscoveryInfo setOrder(int order) {
        this.order = order;
        return this;
    }
}
