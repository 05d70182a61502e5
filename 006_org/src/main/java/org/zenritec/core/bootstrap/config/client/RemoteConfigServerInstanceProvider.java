/*
 * Supplies the config server instances registered under a service id.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.List;

public interface RemoteConfigServerInstanceProvider<INSTANCE> {

    List<INSTANCE> getConfigServerInstances(String serviceId);
}
