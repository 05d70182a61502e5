/*
 * Empty marker interface with no methods; implementations carry no required behaviour.
 */
package org.zenritec.core.bootstrap.loadbalancer;

public interface AppLoadBalancerContext {
}
