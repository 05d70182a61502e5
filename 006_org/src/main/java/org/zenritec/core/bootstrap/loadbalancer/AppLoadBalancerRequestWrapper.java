package org.zenritec.core.bootstrap.loadbalancer;

import java.net.URI;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.zenritec.core.application.AppInstance;

/**
 * The request re-targeted at the chosen instance: its URI is rebuilt by the load balancer client.
 */
public class AppLoadBalancerRequestWrapper extends HttpRequestWrapper {

    private final AppInstance instance;

    private final AppLoadBalancerClient loadBalancer;

    public AppLoadBalancerRequestWrapper(HttpRequest request, AppInstance instance, AppLoadBalancerClient loadBalancer) {
        super(request);
        this.instance = instance;
        this.loadBalancer = loadBalancer;
    }

    @Override
    public URI getURI() {
        return this.loadBalancer.reconstructURI(this.instance, getRequest().getURI());
    }
}
