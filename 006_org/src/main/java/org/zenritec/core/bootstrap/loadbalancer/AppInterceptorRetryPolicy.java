/*
 * Adapts a load-balanced retry policy to Spring Retry's RetryPolicy. open creates an
 * AppLoadBalancedRetryContext holding the request, and the other callbacks cast the context they
 * receive to that type. So they only work with contexts made by open. The first canRetry call
 * chooses the initial instance. After that, each decision is passed to the policy's next-server
 * check. Failures are recorded on the context and reported to the policy.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import org.springframework.http.HttpRequest;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryPolicy;

/**
 * A {@link RetryPolicy} which delegates the retry decision to a
 * {@link AppLoadBalancedRetryPolicy} delegate.
 */
public class AppInterceptorRetryPolicy implements RetryPolicy {

    private static final long serialVersionUID = 9154222758574327632L;
    private final HttpRequest request;
    private final AppLoadBalancedRetryPolicy policy;
    private final AppInstanceChooser instanceChooser;
    private final String serviceName;

    public AppInterceptorRetryPolicy(HttpRequest request, AppLoadBalancedRetryPolicy policy, AppInstanceChooser instanceChooser,
            String serviceName) {
        this.request = request;
        this.policy = policy;
        this.instanceChooser = instanceChooser;
        this.serviceName = serviceName;
    }


    @Override
    public boolean canRetry(RetryContext context) {
        // Throws ClassCastException for any context not created by open.
        AppLoadBalancedRetryContext lbContext = (AppLoadBalancedRetryContext) context;
        // Special case: the very first call, when there is no target instance yet, so one is chosen
        if (lbContext.getRetryCount() == 0 && lbContext.getInstance() == null) {
            lbContext.setInstance(instanceChooser.choose(serviceName));
            return true;
        }
        // canRetrySameServer is never consulted here.
        return policy.canRetryNextServer(lbContext);
    }

    @Override
    public RetryContext open(RetryContext parent) {
        // A new context per retry run carries the parent context and the request.
        return new AppLoadBalancedRetryContext(parent, request);
    }

    @Override
    public void close(RetryContext context) {
        policy.close((AppLoadBalancedRetryContext) context);
    }

    @Override
    public void registerThrowable(RetryContext context, Throwable throwable) {
        AppLoadBalancedRetryContext lbContext = (AppLoadBalancedRetryContext) context;
        // RetryContextSupport stores the throwable and counts it when it is not null. The policy
        // is then told about the same failure.
        lbContext.registerThrowable(throwable);
        policy.registerThrowable(lbContext, throwable);
    }

    /**
     * Equality needs all four fields to be equal and the exact same class, so subclasses never
     * equal this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AppInterceptorRetryPolicy that = (AppInterceptorRetryPolicy) o;

        if (!request.equals(that.request)) {
            return false;
        }
        if (!policy.equals(that.policy)) {
            return false;
        }
        if (!instanceChooser.equals(that.instanceChooser)) {
            return false;
        }
        return serviceName.equals(that.serviceName);

    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with the usual multiplier 31, in the same field order as
        // equals.
        int result = request.hashCode();
        result = 31 * result + policy.hashCode();
        result = 31 * result + instanceChooser.hashCode();
        result = 31 * result + serviceName.hashCode();
        return result;
    }


}
