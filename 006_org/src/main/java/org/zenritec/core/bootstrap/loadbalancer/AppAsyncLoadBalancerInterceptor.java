/*
 * Asynchronous REST interceptor that treats the host of the outgoing request URI as a service id.
 * It asks the load balancer client to run the request on a chosen instance. The chosen instance,
 * the original request and the client go into a request wrapper, and that wrapper is sent through
 * the async execution chain.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import java.io.IOException;
import java.net.URI;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.AsyncClientHttpRequestExecution;
import org.springframework.http.client.AsyncClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.concurrent.ListenableFuture;

public class AppAsyncLoadBalancerInterceptor implements AsyncClientHttpRequestInterceptor {
    private AppLoadBalancerClient loadBalancer;

    public AppAsyncLoadBalancerInterceptor(AppLoadBalancerClient loadBalancer) {
        this.loadBalancer = loadBalancer;
    }

    @Override
    public ListenableFuture<ClientHttpResponse> intercept(
            final HttpRequest request,
            final byte[] body,
            final AsyncClientHttpRequestExecution execution) throws IOException {
        final URI originalUri = request.getURI();
        // URI.getHost returns null for URIs without a parseable host, and that null is then passed
        // on as the service id.
        String serviceName = originalUri.getHost();
        // The callback's result is the future from executeAsync, so the client's generic result
        // type here is ListenableFuture<ClientHttpResponse>.
        return this.loadBalancer.execute(serviceName, instance -> {
            HttpRequest serviceRequest = new AppLoadBalancerRequestWrapper(
                    request,
                    instance,
                    loadBalancer);
            return execution.executeAsync(serviceRequest, body);
        });
    }
}
