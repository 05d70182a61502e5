/*
 * Load balancer client that adds request execution and URI rebuilding on top of instance choosing.
 * Execution can target a chosen or an explicit instance.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import java.io.IOException;
import java.net.URI;

import org.zenritec.core.application.AppInstance;

public interface AppLoadBalancerClient extends AppInstanceChooser {

    <T> T execute(String serviceId, AppLoadBalancerRequest<T> request) throws IOException;

    <T> T execute(String serviceId, AppInstance instance, AppLoadBalancerRequest<T> request)
            throws IOException;

    /**
     * Builds the URI to call on the given instance from the original request URI.
     */
    URI reconstructURI(AppInstance instance, URI original);

}
