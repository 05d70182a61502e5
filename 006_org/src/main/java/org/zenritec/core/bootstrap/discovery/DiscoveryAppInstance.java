/*
 * Marker subtype of AppInstance for discovered instances, adding no members.
 */
package org.zenritec.core.bootstrap.discovery;

import org.zenritec.core.application.AppInstance;

public interface DiscoveryAppInstance extends AppInstance {
}
