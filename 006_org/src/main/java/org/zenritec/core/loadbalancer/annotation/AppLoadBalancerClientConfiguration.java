/*
 * The balancer bean delegates to a method inherited from the base class. The two nested
 * configurations exclude each other through their conditions: the blocking one applies when an
 * AppDiscoveryClient bean exists, and the reactive one only when there is none and a
 * ReactiveAppDiscoveryClient exists, so the blocking one wins when both exist. Each nested
 * configuration reads CONFIGURATIONS and maps its value to a supplier factory method inherited
 * from its own base class. It then passes the result through retryAware, so both paths treat retry
 * in the same way.
 */
package org.zenritec.core.loadbalancer.annotation;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.util.ClassUtils;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.ReactiveAppDiscoveryClient;
import org.zenritec.core.loadbalancer.core.AppInstanceListSupplier;
import org.zenritec.core.loadbalancer.core.AppReactorLoadBalancer;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;
import org.zenritec.core.util.AppInstanceUtil;

/**
 * The default configuration of each service's load balancer context: a round robin balancer over
 * an instance list supplier chain. The chain starts from the blocking discovery client when there
 * is one (the reactive one otherwise) and is picked by spring.bootstrap.loadbalancer.configurations:
 * default (cached discovery), zone-preference, health-check, request-based-sticky-session or
 * same-instance-preference. With Spring Retry present and retry on, a retry does not go back to the
 * instance it left.
 */
@Configuration(proxyBeanMethods = false)
public class AppLoadBalancerClientConfiguration extends AppLoadBalancerClientConfig {

    /**
     * The value is compared exactly and is case-sensitive. An unset or unknown value, such as
     * "zone", selects the default branch.
     */
    public static final String CONFIGURATIONS = "spring.bootstrap.loadbalancer.configurations";

    /**
     * Any other bean of this type in the context takes the place of this one.
     */
    @Bean
    @ConditionalOnMissingBean
    public AppReactorLoadBalancer<AppInstance> reactorAppInstanceLoadBalancer(Environment environment,
            AppLoadBalancerClientFactory loadBalancerClientFactory) {
        return reactorServiceInstanceLoadBalancer(environment, loadBalancerClientFactory);
    }

    /**
     * Both must hold: the RetryTemplate class can be loaded with the default class loader (the
     * null argument), and AppInstanceUtil reports that retry is enabled in this environment.
     */
    private static AppInstanceListSupplier retryAware(AppInstanceListSupplier supplier, Environment environment) {
        boolean retry = ClassUtils.isPresent("org.springframework.retry.support.RetryTemplate", null)
                && AppInstanceUtil.isLoadBalancerRetryEnabled(environment);
        // A throwaway RetryAwareSupport is created only to reach the base class's wrapping method.
        return retry ? new RetryAwareSupport().retryAwareDiscoveryClientServiceInstanceListSupplier(supplier) : supplier;
    }

    /**
     * An empty subclass that gives retryAware an instance on which to call the base class's
     * method.
     */
    private static class RetryAwareSupport extends AbstractBlockingRetryConfiguration {
    }

    /**
     * Applies only when a blocking discovery client bean exists in the context.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnBean(AppDiscoveryClient.class)
    public static class BlockingSupportConfiguration extends AbstractBlockingSupportConfiguration {

        @Bean
        @ConditionalOnMissingBean
        public AppInstanceListSupplier appInstanceListSupplier(ConfigurableApplicationContext context) {
            Environment environment = context.getEnvironment();
            AppInstanceListSupplier supplier;
            // Passing "default" as the fallback keeps the switch from getting null, because
            // switching on a null String throws NullPointerException.
            switch (environment.getProperty(CONFIGURATIONS, "default")) {
                case "zone-preference":
                    supplier = zonePreferenceDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "health-check":
                    supplier = healthCheckDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "request-based-sticky-session":
                    // The blocking path uses the request-based factory method here, while the
                    // reactive path below calls
                    // stickySessionDiscoveryClientServiceInstanceListSupplier for the same value.
                    supplier = requestBasedStickySessionDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "same-instance-preference":
                    supplier = sameInstancePreferenceServiceInstanceListSupplier(context);
                    break;
                default:
                    supplier = discoveryClientServiceInstanceListSupplier(context);
            }
            // Retry wrapping goes around the whole chosen chain, whatever the configuration value.
            return retryAware(supplier, environment);
        }
    }

    /**
     * Applies only without a blocking client, so the two appInstanceListSupplier beans are never
     * both defined by this class.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnMissingBean(AppDiscoveryClient.class)
    @ConditionalOnBean(ReactiveAppDiscoveryClient.class)
    public static class ReactiveSupportConfiguration extends AbstractReactiveSupportConfiguration {

        @Bean
        @ConditionalOnMissingBean
        public AppInstanceListSupplier appInstanceListSupplier(ConfigurableApplicationContext context) {
            Environment environment = context.getEnvironment();
            AppInstanceListSupplier supplier;
            // Same names and fallback as the blocking path; only the factory methods come from the
            // reactive base class.
            switch (environment.getProperty(CONFIGURATIONS, "default")) {
                case "zone-preference":
                    supplier = zonePreferenceDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "health-check":
                    supplier = healthCheckDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "request-based-sticky-session":
                    supplier = stickySessionDiscoveryClientServiceInstanceListSupplier(context);
                    break;
                case "same-instance-preference":
                    supplier = sameInstancePreferenceServiceInstanceListSupplier(context);
                    break;
                default:
                    supplier = discoveryClientServiceInstanceListSupplier(context);
            }
            return retryAware(supplier, environment);
        }
    }
}
