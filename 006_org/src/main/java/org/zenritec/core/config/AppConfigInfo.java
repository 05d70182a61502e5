/*
 * Configuration settings with a priority, highest by default, and a registry section whose
 * instance is created once and cannot be replaced.
 */
package org.zenritec.core.config;

public class AppConfigInfo {

    private AppConfigPriority priority = AppConfigPriority.HIGHEST_PRECEDENCE;

    private final AppConfigRegistryInfo registry = new AppConfigRegistryInfo();

    public AppConfigPriority getPriority() {
        return priority;
    }

    public void setPriority(AppConfigPriority priority) {
        this.priority = priority;
    }

    public AppConfigRegistryInfo getRegistry() {
        return registry;
    }

}
