/*
 * Merges several discovery clients into one. The constructor sorts the given list once, in place.
 * Instance lookups then stop at the first client with a non-empty answer, while service listings
 * walk every client and merge their names. A null answer from any client is skipped rather than
 * passed on.
 */
package org.zenritec.core.bootstrap.discovery.composite;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;

/**
 * Asks its clients in AnnotationAwareOrderComparator order, lower order values first.
 */
public class CompositeAppDiscoveryClient implements AppDiscoveryClient {

    private final List<AppDiscoveryClient> discoveryClients;

    protected final Logger log = LoggerFactory.getLogger(getClass());

    public CompositeAppDiscoveryClient(List<AppDiscoveryClient> discoveryClients) {
        // Sorts the caller's own list rather than a copy, so the caller sees the new order and the
        // getter returns this same list.
        AnnotationAwareOrderComparator.sort(discoveryClients);
        this.discoveryClients = discoveryClients;
    }

    @Override
    public String description() {
        return "Composite Application Discovery Client";
    }

    /**
     * The first client that knows instances of the service answers; the rest are not asked.
     */
    @Override
    public List<AppInstance> getInstances(String serviceId) {
        if (null != this.discoveryClients) {
            for (AppDiscoveryClient discoveryClient : this.discoveryClients) {
                List<AppInstance> instances = discoveryClient.getInstances(serviceId);
                // A null or empty answer counts as not knowing the service, so the next client in
                // order is asked.
                if (null != instances && !instances.isEmpty()) {
                    return instances;
                }
            }
        }
        // When no client knows the service, this gives a fresh mutable list, never null.
        return new ArrayList<>();
    }

    /**
     * The services of all clients, each named once, in client order.
     */
    @Override
    public List<String> getServices() {
        // The linked set drops repeated names but keeps first-seen order; clients giving [a, b]
        // and [b, c] yield [a, b, c].
        Set<String> services = new LinkedHashSet<>();
        if (null != this.discoveryClients) {
            for (AppDiscoveryClient discoveryClient : this.discoveryClients) {
                List<String> clientServices = discoveryClient.getServices();
                if (null != clientServices) {
                    services.addAll(clientServices);
                }
            }
        }
        return new ArrayList<>(services);
    }

    public List<AppDiscoveryClient> getDiscoveryClients() {
        // The sorted list itself, not a copy.
        return this.discoveryClients;
    }
}
