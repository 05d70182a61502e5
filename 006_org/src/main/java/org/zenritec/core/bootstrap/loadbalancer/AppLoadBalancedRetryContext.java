/*
 * Retry context for load-balanced calls. It carries the HTTP request being retried, the instance
 * currently targeted and the one before it. Setting a new instance shifts the current one into
 * previous, so callers can tell which instance the last attempt used. All setters return this for
 * chaining.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import org.springframework.http.HttpRequest;
import org.springframework.retry.RetryContext;
import org.springframework.retry.context.RetryContextSupport;
import org.zenritec.core.application.AppInstance;

/**
 * Extension of {@link RetryContext} to provide additional data for
 * load-balanced retries.
 *
 */
public class AppLoadBalancedRetryContext extends RetryContextSupport {

    private static final long serialVersionUID = 6552851581657582112L;

    /**
     * Not final, so a retry can swap in a different request through setRequest.
     */
    private HttpRequest request;
    private AppInstance instance; // there may be no instance to call
    /**
     * Also writable directly through setPreviousInstance, which bypasses the shift done in
     * setInstance.
     */
    private AppInstance previousInstance;

    public AppLoadBalancedRetryContext(RetryContext parent, HttpRequest request) {
        super(parent);
        this.request = request;
    }

    public HttpRequest getRequest() {
        return this.request;
    }

    public AppLoadBalancedRetryContext setRequest(HttpRequest request) {
        this.request = request;
        return this;
    }

    public AppInstance getInstance() {
        return this.instance;
    }

    /**
     * The instance being replaced becomes the previous instance.
     */
    public AppLoadBalancedRetryContext setInstance(AppInstance instance) {
        // Example: a fresh context has both instances null. setInstance(A) leaves previous null
        // and current A, then setInstance(B) makes previous A and current B.
        setPreviousInstance(this.instance);
        this.instance = instance;
        return this;
    }

    public AppInstance getPreviousInstance() {
        return this.previousInstance;
    }

    public AppLoadBalancedRetryContext setPreviousInstance(AppInstance previousInstance) {
        this.previousInstance = previousInstance;
        return this;
    }
}
