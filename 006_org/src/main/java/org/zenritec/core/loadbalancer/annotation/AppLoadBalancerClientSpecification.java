package org.zenritec.core.loadbalancer.annotation;

import org.zenritec.core.context.named.NamedContextFactory;

/**
 * The configuration classes of one load balancer client; a name starting with "default." applies
 * to every client.
 */
public class AppLoadBalancerClientSpecification implements NamedContextFactory.Specification {

    private String name;

    private Class<?>[] configuration;

    public AppLoadBalancerClientSpecification(String name, Class<?>[] configuration) {
        this.name = name;
        this.configuration = configuration;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Class<?>[] getConfiguration() {
        return this.configuration;
    }
}
