/*
 * Bindable on/off switch plus rule for request dipping. enabled defaults to false, and the rule
 * object is created with the instance and never replaced.
 */
package org.zenritec.core.bootstrap.breaker.dip;

import org.springframework.boot.context.properties.NestedConfigurationProperty;

public class AppRoutingDipInfo {
    private boolean enabled;


    @NestedConfigurationProperty
    private final AppDipRule rule = new AppDipRule();


    public boolean isEnabled() {
        return this.enabled;
    }

    public AppRoutingDipInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppDipRule getRule() {
        return this.rule;
    }
}
