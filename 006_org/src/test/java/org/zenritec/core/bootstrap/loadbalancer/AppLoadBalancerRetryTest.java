/*
 * Checks the load-balancer pieces around HTTP calls and retries, with a stub client that always
 * picks one given instance. An async RestTemplate interceptor must send a request addressed to a
 * service name to that instance's host and port. The retry test opens an interceptor retry policy,
 * feeds it failures and tracks the context's current and previous instance and its retry count. It
 * also checks that a retry-aware supplier drops the previous instance. The recovery test shows
 * what the callback returns or throws for each kind of last failure.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.retry.RetryException;
import org.springframework.retry.context.RetryContextSupport;
import org.springframework.web.client.AsyncRestTemplate;
import org.springframework.web.util.UriComponentsBuilder;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppInstance;
import org.zenritec.core.loadbalancer.core.AppInstanceListSupplier;
import org.zenritec.core.loadbalancer.core.RetryAwareAppInstanceListSupplier;
import org.zenritec.core.loadbalancer.support.AppInstanceListSuppliers;

import com.sun.net.httpserver.HttpServer;

class AppLoadBalancerRetryTest {

    /** A caller's client: every service is served by the one instance it was given. */
    static class SingleInstanceClient implements AppLoadBalancerClient {
        private final AppInstance instance;

        SingleInstanceClient(AppInstance instance) {
            this.instance = instance;
        }

        @Override
        public AppInstance choose(String serviceId) {
            return instance;
        }

        @Override
        public <T> AppInstance choose(String serviceId, AppRequest<T> request) {
            return instance;
        }

        @Override
        public <T> T execute(String serviceId, AppLoadBalancerRequest<T> request) throws IOException {
            // Chooses the single instance, then uses the three-argument execute.
            return execute(serviceId, choose(serviceId), request);
        }

        @Override
        public <T> T execute(String serviceId, AppInstance instance, AppLoadBalancerRequest<T> request) throws IOException {
            try {
                return request.apply(instance);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        @Override
        public URI reconstructURI(AppInstance instance, URI original) {
            // Keeps the path and query but swaps in the instance's host and port. build(true)
            // marks the parts as already encoded, so the query is not encoded a second time.
            return UriComponentsBuilder.fromUri(original).host(instance.getAppHost()).port(instance.getAppPort()).build(true).toUri();
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    void asyncRequestGoesToTheChosenInstance() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // Echoes the raw query, so the reply shows that it reached this server unchanged.
            byte[] bytes = ("echo " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            AppInstance instance = new SimpleAppInstance("orders", server.getAddress().getPort(), "127.0.0.1", "o1", false);
            AsyncRestTemplate template = new AsyncRestTemplate();
            template.setInterceptors(Collections.singletonList(new AppAsyncLoadBalancerInterceptor(new SingleInstanceClient(instance))));
            // get() blocks until the async response arrives.
            assertEquals("echo q=1", template.getForEntity("http://orders/echo?q=1", String.class).get().getBody());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void retryKeepsThePreviousInstanceAndTheNextChoiceAvoidsIt() {
        AppInstance a = new SimpleAppInstance("orders", 81, "h1", "a", false);
        AppInstance b = new SimpleAppInstance("orders", 82, "h2", "b", false);
        // A policy that never retries the same server, allows the next server while the retry
        // count is below 2, and treats only 503 as retryable.
        AppLoadBalancedRetryPolicy policy = new AppLoadBalancedRetryPolicy() {
            public boolean canRetrySameServer(AppLoadBalancedRetryContext context) { return false; }
            public boolean canRetryNextServer(AppLoadBalancedRetryContext context) { return context.getRetryCount() < 2; }
            public boolean retryableStatusCode(int statusCode) { return statusCode == 503; }
            public void close(AppLoadBalancedRetryContext context) { }
            public void registerThrowable(AppLoadBalancedRetryContext context, Throwable throwable) { }
        };
        // The request targets service "orders" and uses a stub client that always chooses a.
        AppInterceptorRetryPolicy retryPolicy = new AppInterceptorRetryPolicy(new MockClientHttpRequest(HttpMethod.GET, URI.create("http://orders/")),
                policy, new SingleInstanceClient(a), "orders");
        // open(null) starts with no parent context. The cast works because the returned context is
        // expected to be the load-balanced kind.
        AppLoadBalancedRetryContext context = (AppLoadBalancedRetryContext) retryPolicy.open(null);
        assertTrue(retryPolicy.canRetry(context));
        // The first attempt goes to the instance the chooser gives.
        assertSame(a, context.getInstance());
        // Registering a failure raises the retry count to 1, which is still below the limit of 2.
        retryPolicy.registerThrowable(context, new IOException("down"));
        assertTrue(retryPolicy.canRetry(context));
        // The failed attempt's instance becomes the previous one when it is replaced.
        context.setInstance(null);
        assertSame(a, context.getPreviousInstance());
        // Wraps a supplier of a and b so that it can consult the retry context.
        AppInstanceListSupplier supplier = new RetryAwareAppInstanceListSupplier(AppInstanceListSuppliers.from("orders", a, b));
        // The request carries the retry context, which is where the supplier reads the previous
        // instance.
        AppRequest<AppLoadBalancedRetryContext> retry = new AppRequest<AppLoadBalancedRetryContext>() {
            @Override
            public AppLoadBalancedRetryContext getContext() {
                return context;
            }
        };
        // blockFirst takes the first list the supplier emits.
        List<String> ids = supplier.get(retry).blockFirst().stream().map(AppInstance::getAppInstanceId).collect(Collectors.toList());
        // Only b is left, because a was the previous instance.
        assertEquals(Collections.singletonList("b"), ids);
        context.setInstance(b);
        // Setting b replaced null, so null becomes the previous instance and a is no longer
        // excluded.
        assertSame(null, context.getPreviousInstance());
        retryPolicy.registerThrowable(context, new IOException("down"));
        // A second failure brings the count to 2, which the policy's limit of 2 no longer allows,
        // so retrying stops.
        assertEquals(2, context.getRetryCount());
        assertTrue(!retryPolicy.canRetry(context));
    }

    @Test
    void recoveryHandsBackTheLastRetryableResponse() throws Exception {
        AppLoadBalancedRecoveryCallback<String, String> callback = new AppLoadBalancedRecoveryCallback<String, String>() {
            @Override
            protected String createResponse(String response, URI uri) {
                return response + " from " + uri;
            }
        };
        RetryContextSupport context = new RetryContextSupport(null);
        // The status exception carries the service, status 503, the body "busy" and the URI of the
        // failed call.
        context.registerThrowable(new AppRetryableStatusCodeException("orders", 503, "busy", URI.create("http://h1:81/")));
        // The callback builds its answer from the last exception's body and URI through
        // createResponse.
        assertEquals("busy from http://h1:81/", callback.recover(context));
        RetryContextSupport failed = new RetryContextSupport(null);
        failed.registerThrowable(new IOException("down"));
        // A failure that is not a retryable status is thrown again as it is.
        assertThrows(IOException.class, () -> callback.recover(failed));
        // With no failure registered at all, recovery raises a RetryException.
        assertThrows(RetryException.class, () -> callback.recover(new RetryContextSupport(null)));
    }
}
