/*
 * Names the system property keys for a config client's id, state and version.
 */
package org.zenritec.core.bootstrap.config.constants;

public interface ConfigSystemPropertiesConstants {
    String CONFIG_CLIENT_ID = "config.client.id";
    String CONFIG_CLIENT_STATE = "config.client.state";
    String CONFIG_CLIENT_VERSION = "config.client.version";
}
