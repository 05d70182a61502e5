/*
 * Refresh callback: a listener exposes an id and an executor and accepts updated property sources.
 */
package org.zenritec.core.context.refresh;

import java.util.concurrent.Executor;

import org.springframework.core.env.MutablePropertySources;

public interface AppContextRefreshListener {

    String id();

    Executor getExecutor();

    void receivePropertySources(final MutablePropertySources propertySources);

}
