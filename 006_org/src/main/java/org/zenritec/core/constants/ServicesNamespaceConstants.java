package org.zenritec.core.constants;

/**
 * Constants related to microservice naming conventions
 *
 */
public interface ServicesNamespaceConstants {
    /**
     * Prefix of microservice naming convention
     */
    String SERVICES_NAMESPACE="services";
}
