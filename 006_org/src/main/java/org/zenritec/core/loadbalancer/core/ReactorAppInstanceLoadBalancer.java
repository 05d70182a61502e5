package org.zenritec.core.loadbalancer.core;

import org.zenritec.core.application.AppInstance;

/**
 * A Reactor load balancer over application instances.
 */
public interface ReactorAppInstanceLoadBalancer extends AppReactorLoadBalancer<AppInstance> {
}
