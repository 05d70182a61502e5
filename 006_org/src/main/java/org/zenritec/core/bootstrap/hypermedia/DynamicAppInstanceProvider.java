/*
 * Supplies an instance by asking a discovery client for one named service on every call. It picks
 * the first one listed and falls back to null.
 */
package org.zenritec.core.bootstrap.hypermedia;

import java.util.List;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;

public class DynamicAppInstanceProvider implements AppInstanceProvider {

    private final AppDiscoveryClient client;
    private final String serviceName;

    public DynamicAppInstanceProvider(AppDiscoveryClient client, String serviceName) {
        this.client = client;
        this.serviceName = serviceName;
    }

    @Override
    public AppInstance getAppInstance() {
        try {
            List<AppInstance> instances = client.getInstances(serviceName);
            // No load balancing is done here; the client's list order alone decides which instance
            // is used.
            return instances.isEmpty() ? null : instances.get(0);
        } catch (RuntimeException o_O) {
            return null;
        }
    }
}
