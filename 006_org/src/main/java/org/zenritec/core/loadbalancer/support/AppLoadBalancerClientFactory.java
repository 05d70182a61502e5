/*
 * Creates and looks up load balancers per service id through the named context factory. The
 * constructor passes the parent a default configuration class, the application.loadbalancer
 * namespace and the client-name property. getInstance then fetches the reactive balancer from the
 * context that belongs to the given service id.
 */
package org.zenritec.core.loadbalancer.support;

import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.loadbalancer.reactive.AppReactiveLoadBalancer;
import org.zenritec.core.context.named.NamedContextFactory;
import org.zenritec.core.loadbalancer.annotation.AppLoadBalancerClientConfiguration;
import org.zenritec.core.loadbalancer.annotation.AppLoadBalancerClientSpecification;
import org.zenritec.core.loadbalancer.core.ReactorAppInstanceLoadBalancer;

/**
 * Factory for load balancers keyed by service id, with AppLoadBalancerClientConfiguration (the
 * concrete AppLoadBalancerClientConfig) as the default configuration under the
 * application.loadbalancer namespace.
 */
public class AppLoadBalancerClientFactory extends NamedContextFactory<AppLoadBalancerClientSpecification>
                                                                implements AppReactiveLoadBalancer.Factory<AppInstance> {
    public static final String NAMESPACE = "application.loadbalancer";
    /**
     * Evaluates to "application.loadbalancer.client.name".
     */
    public static final String PROPERTY_NAME = String.format("%s.client.name", NAMESPACE);

    public AppLoadBalancerClientFactory() {
        super(AppLoadBalancerClientConfiguration.class, NAMESPACE, PROPERTY_NAME);
    }

    public String getName( Environment environment) {
        // Returns null when the property is not set in the environment.
        return environment.getProperty(PROPERTY_NAME);
    }
    @Override
    public AppReactiveLoadBalancer<AppInstance> getInstance(String serviceId) {
        // Requests the bean typed as ReactorAppInstanceLoadBalancer from the service's named
        // context and hands it back as the generic reactive load balancer.
        return getInstance(serviceId, ReactorAppInstanceLoadBalancer.class);
    }
}
