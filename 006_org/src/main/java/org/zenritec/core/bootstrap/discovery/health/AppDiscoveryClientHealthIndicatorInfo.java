/*
 * Holds three discovery health-check switches, with chainable setters that return this and a
 * toString that lists them. By default enabled and useServicesQuery are on, and includeDescription
 * is off.
 */
package org.zenritec.core.bootstrap.discovery.health;

/**
 * Discovery Health 检查。
 *
 */
public class AppDiscoveryClientHealthIndicatorInfo {

    private boolean enabled = true;

    private boolean includeDescription = false;

    private boolean useServicesQuery = true;

    public boolean isEnabled() {
        return enabled;
    }

    public AppDiscoveryClientHealthIndicatorInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isIncludeDescription() {
        return includeDescription;
    }

    public AppDiscoveryClientHealthIndicatorInfo setIncludeDescription(boolean includeDescription) {
        this.includeDescription = includeDescription;
        return this;
    }

    public boolean isUseServicesQuery() {
        return useServicesQuery;
    }

    public AppDiscoveryClientHealthIndicatorInfo setUseServicesQuery(boolean useServicesQuery) {
        this.useServicesQuery = useServicesQuery;
        return this;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order inside braces. A new instance prints
        // AppDiscoveryClientHealthIndicatorInfo{enabled=true, includeDescription=false,
        // useServicesQuery=true}.
        final StringBuffer sb = new StringBuffer("AppDiscoveryClientHealthIndicatorInfo{");
        sb.append("enabled=").append(enabled);
        sb.append(", includeDescription=").append(includeDescription);
        sb.append(", useServicesQuery=").append(useServicesQuery);
        sb.append('}');
        return sb.toString();
    }
}
