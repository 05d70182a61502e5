/*
 * Setting and system property names as string constants, split into Spring Boot's names and the
 * framework's own; ExampleApplication's start-up runner logs several of them.
 */
package org.zenritec.commons.constants;

/**
 * Keys of the settings and system properties that the framework reads and writes.
 */
public interface SystemPropertiesConstants {

    /**
     * Spring Boot's own keys.
     */
    interface Spring {
        /**
         * These fields are compile-time constants, so the classes that use them hold copies of the
         * text; changing a value needs those classes recompiled.
         */
        String SPRING_APP_NAME = "spring.application.name";
        String SERVER_PORT = "server.port";
        String SERVER_SERVLET_CTX_PATH = "server.servlet.context-path";
        String SPRING_BANNER_LOC = "spring.banner.location";
        String SPRING_PROFILES_ACTIVE = "spring.profiles.active";
        /**
         * Logged by ExampleApplication's start-up runner, together with the application name and
         * the active profiles.
         */
        String SPRING_MAIN_ALLOW_BEAN_DEFINITION_OVERRIDING = "spring.main.allow-bean-definition-overriding";
        String MANAGEMENT_ENDPOINTS_WEB_EXPOSURE_INCLUDE = "management.endpoints.web.exposure.include";
    }

    /**
     * The framework's keys.
     */
    interface Zodiac {
        String SPRING_APP_ID = "spring.application.id";
        String SPRING_APP_INSTANCE_ID = "spring.application.instance-id";
        String SPRING_APP_REGION = "spring.application.region";
        String SPRING_APP_ZONE = "spring.application.zone";
        String SPRING_APP_CLUSTER = "spring.application.cluster";
        String SPRING_APP_GROUP = "spring.application.group";
        String SPRING_APP_HOST = "spring.application.host";
        String SPRING_APP_PORT = "spring.application.port";
        String SPRING_APP_IP_ADDRESS = "spring.application.ip-address";
        String SPRING_APP_WEIGHT = "spring.application.weight";
        String SPRING_APP_ROLE = "spring.application.role";
        String SPRING_APP_PLATFORM = "spring.application.platform";
        String SPRING_APP_MODULE = "spring.application.module";
        String SPRING_APP_ENV_TYPE = "spring.application.env-type";
        String SPRING_APP_IS_LOCAL = "spring.application.is-local";
        String SPRING_APP_DEV_MODE = "spring.application.dev-mode";
        String SPRING_APP_RELEASE_NAME = "spring.application.release-name";
        String SPRING_APP_VERSION = "spring.application.version";
        /**
         * ExampleApplication builds its cluster metadata from the settings under this prefix.
         */
        String SPRING_CLUSTER_METADATA = "spring.application.cluster-metadata";
        String SPRING_BOOTSTRAP_BREAKER_ENABLED = "spring.bootstrap.breaker.enabled";
        /**
         * Logged at start-up beside server.local-ip, server.local-port, the release name and
         * version, and the env-type, is-local and dev-mode keys.
         */
        String SPRING_VERSION = "spring.version";
        String SERVER_RPC_PORT = "server.rpc-port";
        String SERVER_INFO = "server.info";
        String SERVER_LOCAL_IP = "server.local-ip";
        String SERVER_LOCAL_PORT = "server.local-port";
        String SERVER_PATH = "server.path";
        String FRAMEWORK_VERSION = "framework.version";
        String FRAMEWORK_FORMATTED_VERSION = "framework.formatted-version";
        /**
         * A Spring Boot actuator name, kept among the framework's keys.
         */
        String MANAGEMENT_ENDPOINT_HEALTH_GROUP_LIVENESS_INCLUDE = "management.endpoint.health.group.liveness.include";
    }
}
