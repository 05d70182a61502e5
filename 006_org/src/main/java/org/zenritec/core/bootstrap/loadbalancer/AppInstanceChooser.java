/*
 * Contract for picking one instance of a service, optionally guided by request data.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import org.zenritec.core.application.AppInstance;

public interface AppInstanceChooser {

    AppInstance choose(String serviceId);

    <T> AppInstance choose(String serviceId, AppRequest<T> request);

}
