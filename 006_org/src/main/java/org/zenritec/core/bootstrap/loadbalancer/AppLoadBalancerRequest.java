package org.zenritec.core.bootstrap.loadbalancer;

import org.zenritec.core.application.AppInstance;

/**
 * The work to run against the instance the load balancer chose.
 */
@FunctionalInterface
public interface AppLoadBalancerRequest<T> {

    T apply(AppInstance instance) throws Exception;
}
