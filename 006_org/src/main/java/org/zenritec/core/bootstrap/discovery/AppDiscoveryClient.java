/*
 * Defines a blocking discovery client that describes itself, lists service ids and returns the
 * instances of one service, with a Spring order that defaults to zero.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.List;

import org.springframework.core.Ordered;
import org.zenritec.core.application.AppInstance;

public interface AppDiscoveryClient extends Ordered {
    int DEFAULT_ORDER = 0;

    String description();

    List<AppInstance> getInstances(String serviceId);

    List<String> getServices();

    default int getOrder() {
        return AppDiscoveryClient.DEFAULT_ORDER;
    }
}
