/*
 * Holds the environment keys of the framework's switches, with small readers over a Spring
 * Environment. Every switch reader goes through isEnabled, which converts the property to Boolean
 * with true as the default, so a switch whose key is absent is on. The name and id readers return
 * the raw property strings and may return null.
 */
package org.zenritec.core.util;

import org.springframework.core.env.Environment;
import org.zenritec.commons.constants.SystemPropertiesConstants;

/**
 * Reads the application's name, id and the framework's feature switches from the environment.
 * Every switch is on unless its key is set to false.
 */
public abstract class AppInstanceUtil {

    /**
     * These keys are declared here; the general breaker switch instead takes its key from the
     * system property constants.
     */
    public static final String BREAKER_DIP_ENABLED = "spring.bootstrap.breaker.dip.enabled";
    public static final String BREAKER_ROUTING_ENABLED = "spring.bootstrap.breaker.routing.enabled";
    public static final String DISCOVERY_ENABLED = "spring.bootstrap.discovery.enabled";
    public static final String DISCOVERY_REACTIVE_ENABLED = "spring.bootstrap.discovery.reactive.enabled";
    public static final String DISCOVERY_COMPOSITE_ENABLED = "spring.bootstrap.discovery.composite.enabled";
    public static final String DISCOVERY_HEALTH_ENABLED = "spring.bootstrap.discovery.health.enabled";
    public static final String LOADBALANCER_RETRY_ENABLED = "spring.bootstrap.loadbalancer.retry.enabled";
    public static final String REGISTRY_ENABLED = "spring.bootstrap.registry.enabled";
    public static final String REGISTRY_AUTO_REGISTRATION_ENABLED = "spring.bootstrap.registry.auto-registration.enabled";
    public static final String RULE_ENABLED = "spring.bootstrap.rule.enabled";
    public static final String TRACER_ENABLED = "spring.bootstrap.tracer.enabled";

    private AppInstanceUtil() {
    }

    /**
     * The Spring application name property, or null when it is unset.
     */
    public static String getApplicationName(Environment environment) {
        return environment.getProperty(SystemPropertiesConstants.Spring.SPRING_APP_NAME);
    }

    /**
     * The application id, or the application name when no id is set.
     */
    public static String getApplicationId(Environment environment) {
        // Example: with the id unset and the name orders, the result is orders; with both unset,
        // the result is null.
        return environment.getProperty(SystemPropertiesConstants.Zodiac.SPRING_APP_ID, getApplicationName(environment));
    }

    public static Boolean isBreakerEnabled(Environment environment) {
        // This is the only switch whose key is not one of the constants above.
        return isEnabled(environment, SystemPropertiesConstants.Zodiac.SPRING_BOOTSTRAP_BREAKER_ENABLED);
    }

    public static Boolean isBreakerDipEnabled(Environment environment) {
        return isEnabled(environment, BREAKER_DIP_ENABLED);
    }

    public static Boolean isBreakerRoutingEnabled(Environment environment) {
        return isEnabled(environment, BREAKER_ROUTING_ENABLED);
    }

    public static Boolean isDiscoveryEnabled(Environment environment) {
        return isEnabled(environment, DISCOVERY_ENABLED);
    }

    public static Boolean isDiscoveryReavtiveEnabled(Environment environment) {
        return isEnabled(environment, DISCOVERY_REACTIVE_ENABLED);
    }

    public static Boolean isDiscoveryCompositeEnabled(Environment environment) {
        return isEnabled(environment, DISCOVERY_COMPOSITE_ENABLED);
    }

    public static Boolean isDiscoveryHealthEnabled(Environment environment) {
        return isEnabled(environment, DISCOVERY_HEALTH_ENABLED);
    }

    public static Boolean isLoadBalancerRetryEnabled(Environment environment) {
        return isEnabled(environment, LOADBALANCER_RETRY_ENABLED);
    }

    public static Boolean isRegistryEnabled(Environment environment) {
        return isEnabled(environment, REGISTRY_ENABLED);
    }

    public static Boolean isRegistryAutoRegistrationEnabled(Environment environment) {
        return isEnabled(environment, REGISTRY_AUTO_REGISTRATION_ENABLED);
    }

    public static Boolean isRuleEnabled(Environment environment) {
        return isEnabled(environment, RULE_ENABLED);
    }

    public static Boolean isTracerEnabled(Environment environment) {
        return isEnabled(environment, TRACER_ENABLED);
    }

    /**
     * Spring's boolean conversion treats false, off, no and 0 as off, and true, on, yes and 1 as
     * on. Other text makes getProperty throw instead of falling back to true. Because of the
     * default, the boxed result is not null for an absent key.
     */
    private static Boolean isEnabled(Environment environment, String key) {
        return environment.getProperty(key, Boolean.class, Boolean.TRUE);
    }

}
