/*
 * Caches instances per service ID from a discovery client and refreshes the cache on heartbeats. A
 * service is fetched the first time it is requested, indexed by instance ID, and then served from
 * the map. When the heartbeat monitor reports a change, every cached service is fetched again and
 * its map is replaced whole.
 */
package org.zenritec.core.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationListener;
import org.springframework.lang.NonNull;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.EnhancedAppDiscoveryClient;
import org.zenritec.core.event.discovery.AppHeartbeatEvent;
import org.zenritec.core.event.discovery.AppHeartbeatMonitor;

public class DefaultAppInstanceManager implements AppInstanceManager, ApplicationListener<AppHeartbeatEvent> {

    private AppHeartbeatMonitor heartbeatMonitor = new AppHeartbeatMonitor();

    private Map<String, Map<String, AppInstance>> instanceMap = new ConcurrentHashMap<>();
    private AppDiscoveryClient discoveryClient;

    public DefaultAppInstanceManager(AppDiscoveryClient discoveryClient) {
        // An enhanced client is swapped for the one its getNativeDiscoveryClient returns, and
        // every lookup uses that client.
        if (discoveryClient instanceof EnhancedAppDiscoveryClient) {
            this.discoveryClient = ((EnhancedAppDiscoveryClient) discoveryClient).getNativeDiscoveryClient();
        } else {
            this.discoveryClient = discoveryClient;
        }
    }

    @Override
    public void onApplicationEvent(@NonNull AppHeartbeatEvent heartbeatEvent) {
        // Only services already in the cache are refreshed; services never requested stay out of
        // it.
        if (heartbeatMonitor.update(heartbeatEvent.getValue())) {
            instanceMap.keySet().forEach(this::buildServiceInstanceCache);
        }
    }

    private void buildServiceInstanceCache(String serviceId) {
        List<AppInstance> instances = discoveryClient.getInstances(serviceId);
        Map<String, AppInstance> newMap = new HashMap<>();
        instances.forEach(instance -> {
            // Instances sharing an instance ID collapse to the last one listed, and a null ID is
            // kept as a HashMap key.
            newMap.put(instance.getAppInstanceId(), instance);
        });
        // The new map replaces the old one in a single put, so readers see the old or the new set,
        // never a half-filled one.
        instanceMap.put(serviceId, newMap);
    }

    @Override
    public AppInstance getAppInstance(String serviceId, String instanceId) {
        if (!instanceMap.containsKey(serviceId)) {
            buildServiceInstanceCache(serviceId);
        }
        return instanceMap.get(serviceId).get(instanceId);
    }

    @Override
    public List<AppInstance> getAllAppInstance(String serviceId) {
        if (!instanceMap.containsKey(serviceId)) {
            buildServiceInstanceCache(serviceId);
        }
        // A copy is returned, so callers can change the list without touching the cache.
        return new ArrayList<>(instanceMap.get(serviceId).values());
    }
}
