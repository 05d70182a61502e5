package org.zenritec.core.constants;

import org.zenritec.core.application.AppEnvType;

/**
 * Public Property key value constants
 *
 */
public interface AppConstants {

    /**
     * Base package location
     */
    String BASE_PACKAGES = "org.zenritec";

    /**
     * blacklist service list string
     */
    String BLACKLIST = "blacklist";

    /**
     * whitelist service list string
     */
    String WHITELIST = "whitelist";

    String RIBBON = "Netflix Ribbon";

    String SPRING_CLOUD_LOADBALANCER = "Spring Cloud LoadBalancer";

    String CUSTOMIZE = "Customize";

    String LOCAL = "local";

    String DEFAULT = "default";

    String UNKNOWN = "unknown";

    /**
     * Taken from AppEnvType so this constant stays equal to that enum's env type string.
     */
    String DEV = AppEnvType.DEV.envType();
}
