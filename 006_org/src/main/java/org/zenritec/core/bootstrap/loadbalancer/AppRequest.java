package org.zenritec.core.bootstrap.loadbalancer;

/**
 * A load balancer request carrying a context for the choice.
 */
public interface AppRequest<C> {

    default C getContext() {
        return null;
    }
}
