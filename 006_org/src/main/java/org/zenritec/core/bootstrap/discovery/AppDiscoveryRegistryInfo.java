/*
 * Registry info for discovery that adds nothing to AppRegistryInfo except its own serialization
 * id.
 */
package org.zenritec.core.bootstrap.discovery;

import org.zenritec.core.application.AppRegistryInfo;

public class AppDiscoveryRegistryInfo extends AppRegistryInfo {
    private static final long serialVersionUID = 9007047242290894425L;
}
