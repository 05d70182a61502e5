/*
 * Hooks around an instance lookup. beforeGetInstance decides whether the lookup runs and may put
 * instances in the holder, and afterGetInstance may replace the list that was found.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.List;

import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.AppInstance;

public interface AppDiscoveryClientInterceptor {
    /**
     * Pass-through interceptor that always lets the lookup run and returns the list unchanged.
     */
    AppDiscoveryClientInterceptor EMPTY = new AppDiscoveryClientInterceptor() {
        @Override
        public boolean beforeGetInstance(String serviceId, Holder<List<AppInstance>> holder) {
            return true;
        }

        @Override
        public List<AppInstance> afterGetInstance(String serviceId, List<AppInstance> appInstances) {
            return appInstances;
        }
    };

    boolean beforeGetInstance(String serviceId, Holder<List<AppInstance>> holder);

    List<AppInstance> afterGetInstance(String serviceId, List<AppInstance> appInstances);
}
