/*
 * Steers a retried request away from the instance that served the previous attempt. Only requests
 * whose context is a load-balanced retry context with a recorded previous instance are filtered.
 * All other requests, and the get without a request, pass the delegate's lists through unchanged.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.List;
import java.util.stream.Collectors;

import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.loadbalancer.AppLoadBalancedRetryContext;
import org.zenritec.core.bootstrap.loadbalancer.AppRequest;

import reactor.core.publisher.Flux;

/**
 * On a retry (the request's context is the retry context) leaves out the instance the previous
 * attempt went to, unless it is the only one.
 */
public class RetryAwareAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    public RetryAwareAppInstanceListSupplier(AppInstanceListSupplier delegate) {
        super(delegate);
    }

    @Override
    public Flux<List<AppInstance>> get() {
        return getDelegate().get();
    }

    @Override
    public Flux<List<AppInstance>> get(AppRequest<?> request) {
        if (!(request.getContext() instanceof AppLoadBalancedRetryContext)) {
            return getDelegate().get(request);
        }
        AppInstance previous = ((AppLoadBalancedRetryContext) request.getContext()).getPreviousInstance();
        if (previous == null) {
            return getDelegate().get(request);
        }
        return getDelegate().get(request).map(instances -> {
            // sameInstance compares instance ids when both instances have one, and otherwise
            // compares host and port. Example: candidates A and B with previous A give [B], while
            // the candidate list [A] stays [A].
            List<AppInstance> others = instances.stream()
                    .filter(it -> !sameInstance(previous, it))
                    .collect(Collectors.toList());
            return others.isEmpty() ? instances : others;
        });
    }
}
