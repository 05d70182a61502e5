/*
 * Serves discovery lookups from a fixed SimpleAppDiscoveryInfo. Its remote map gives the service
 * ids as keys and the instances as values, and the info object also supplies the order. Every call
 * reads the info object again, so later changes to the map show up in the results.
 */
package org.zenritec.core.bootstrap.discovery.simple;

import java.util.ArrayList;
import java.util.List;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;

public class SimpleAppDiscoveryClient implements AppDiscoveryClient {

    private SimpleAppDiscoveryInfo simpleDiscoveryInfo;

    public SimpleAppDiscoveryClient(SimpleAppDiscoveryInfo simpleDiscoveryInfo) {
        this.simpleDiscoveryInfo = simpleDiscoveryInfo;
    }

    @Override
    public String description() {
        return "Simple Application Discovery Client";
    }

    @Override
    public List<AppInstance> getInstances(String serviceId) {
        // A new list is built on each call, so callers can modify the result without touching the
        // configured map.
        List<AppInstance> instances = new ArrayList<>();
        // An unknown service id gives null here, which becomes an empty list instead of an error.
        List<SimpleAppInstance> instanceForService = simpleDiscoveryInfo.getRemote().get(serviceId);
        if (instanceForService != null) {
            instances.addAll(instanceForService);
        }
        return instances;
    }

    @Override
    public List<String> getServices() {
        // The keys are copied into a snapshot list, so entries added to the map later do not
        // appear in lists already returned.
        return new ArrayList<>(simpleDiscoveryInfo.getRemote().keySet());
    }

    @Override
    public int getOrder() {
        return simpleDiscoveryInfo.getOrder();
    }
}
