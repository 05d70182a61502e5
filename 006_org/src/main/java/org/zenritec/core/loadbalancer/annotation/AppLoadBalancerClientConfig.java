/*
 * Base for per-client load balancer configurations, offering helper factory methods that
 * subclasses call. The top-level method builds a round-robin balancer for the client named in the
 * environment. The nested classes assemble AppInstanceListSupplier chains from a reactive or a
 * blocking discovery client, adding caching, zone preference, health checks, sticky sessions or
 * same-instance preference. The retry classes wrap a supplier the caller already has. Every method
 * is protected, so nothing takes effect unless a subclass invokes it.
 */
package org.zenritec.core.loadbalancer.annotation;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.loadbalancer.core.AppInstanceListSupplier;
import org.zenritec.core.loadbalancer.core.AppReactorLoadBalancer;
import org.zenritec.core.loadbalancer.core.AppRoundRobinLoadBalancer;
import org.zenritec.core.loadbalancer.core.RetryAwareAppInstanceListSupplier;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;

public abstract class AppLoadBalancerClientConfig {

    protected AppReactorLoadBalancer<AppInstance> reactorServiceInstanceLoadBalancer(
            Environment environment, AppLoadBalancerClientFactory loadBalancerClientFactory) {
        // The client name is read from the property under
        // AppLoadBalancerClientFactory.PROPERTY_NAME in this environment; the instance supplier is
        // passed to the balancer as a provider from getLazyProvider rather than resolved here.
        String name = environment.getProperty(AppLoadBalancerClientFactory.PROPERTY_NAME);
        return new AppRoundRobinLoadBalancer(
                loadBalancerClientFactory.getLazyProvider(name,
                        AppInstanceListSupplier.class),
                name);
    }

    /**
     * Reactive chains start from withDiscoveryClient; only the plain and zone-preference suppliers
     * request caching, while the health-check, sticky-session and same-instance ones are built
     * without it.
     */
    protected abstract static class AbstractReactiveSupportConfiguration {

        protected AppInstanceListSupplier discoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withDiscoveryClient().withCaching()
                    .build(context);
        }

        protected AppInstanceListSupplier zonePreferenceDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withDiscoveryClient()
                    .withZonePreference().withCaching().build(context);
        }

        protected AppInstanceListSupplier healthCheckDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withDiscoveryClient()
                    .withHealthChecks().build(context);
        }

        protected AppInstanceListSupplier stickySessionDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withDiscoveryClient()
                    .withStickySession().build(context);
        }

        protected AppInstanceListSupplier sameInstancePreferenceServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withDiscoveryClient()
                    .withSameInstancePreference().build(context);
        }

    }

    /**
     * Same chains as the reactive class but built on withBlockingDiscoveryClient, with
     * withBlockingHealthChecks in place of withHealthChecks; the sticky-session method here has a
     * different name but makes the same builder calls.
     */
    protected abstract static class AbstractBlockingSupportConfiguration {

        protected AppInstanceListSupplier discoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withBlockingDiscoveryClient()
                    .withCaching().build(context);
        }

        protected AppInstanceListSupplier zonePreferenceDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withBlockingDiscoveryClient()
                    .withZonePreference().withCaching().build(context);
        }

        protected AppInstanceListSupplier healthCheckDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withBlockingDiscoveryClient()
                    .withBlockingHealthChecks().build(context);
        }

        protected AppInstanceListSupplier requestBasedStickySessionDiscoveryClientServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withBlockingDiscoveryClient()
                    .withStickySession().build(context);
        }

        protected AppInstanceListSupplier sameInstancePreferenceServiceInstanceListSupplier(
                ConfigurableApplicationContext context) {
            return AppInstanceListSupplier.builder().withBlockingDiscoveryClient()
                    .withSameInstancePreference().build(context);
        }

    }

    /**
     * Wraps the caller-supplied delegate in RetryAwareAppInstanceListSupplier without building
     * anything itself; the reactive retry class below does exactly the same.
     */
    protected abstract static class AbstractBlockingRetryConfiguration {

        protected AppInstanceListSupplier retryAwareDiscoveryClientServiceInstanceListSupplier(
                AppInstanceListSupplier delegate) {
            return new RetryAwareAppInstanceListSupplier(delegate);
        }

    }

    protected abstract static class AbstractReactiveRetryConfiguration {

        protected AppInstanceListSupplier retryAwareDiscoveryClientServiceInstanceListSupplier(
                AppInstanceListSupplier delegate) {
            return new RetryAwareAppInstanceListSupplier(delegate);
        }

    }

}
