/*
 * Holds the discovery strategy settings read by the interceptors and the enhanced client. These
 * are a master switch that is off by default, a nested same-tag strategy, a same-zone preference
 * that is on by default, and a mixed mode that is off by default and merges instances from every
 * client.
 */
package org.zenritec.core.bootstrap.discovery;

import org.springframework.boot.context.properties.NestedConfigurationProperty;

public class AppDiscoveryStrategyInfo {
    private boolean enabled;

    /**
     * Bound as a nested property group. It starts as a fresh default strategy, so
     * getSameTagPreferred is non-null unless a setter passes null.
     */
    @NestedConfigurationProperty
    private SameTagPreferredStrategy sameTagPreferred;

    private boolean sameZonePreferred;
    private boolean discoveryMixed;

    public AppDiscoveryStrategyInfo() {
        sameTagPreferred = new SameTagPreferredStrategy();
        sameZonePreferred = true;
        discoveryMixed = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SameTagPreferredStrategy getSameTagPreferred() {
        return sameTagPreferred;
    }

    public void setSameTagPreferred(SameTagPreferredStrategy sameTagPreferred) {
        this.sameTagPreferred = sameTagPreferred;
    }

    public boolean isSameZonePreferred() {
        return sameZonePreferred;
    }

    public void setSameZonePreferred(boolean sameZonePreferred) {
        this.sameZonePreferred = sameZonePreferred;
    }

    public boolean isDiscoveryMixed() {
        return discoveryMixed;
    }

    public void setDiscoveryMixed(boolean discoveryMixed) {
        this.discoveryMixed = discoveryMixed;
    }
}
