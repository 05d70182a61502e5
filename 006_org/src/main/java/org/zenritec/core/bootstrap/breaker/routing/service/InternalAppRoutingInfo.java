/*
 * Settings for InternalAppRoutingService: an enabled flag, false unless set, and the refetch
 * period in seconds, 30 by default, used when scheduling fetches. Setters return this for
 * chaining.
 */
package org.zenritec.core.bootstrap.breaker.routing.service;

/**
 * <p>
 * 内部应用路由信息
 */
public class InternalAppRoutingInfo {

    /**
     * 是否启用路由
     */
    private boolean enabled;

    /**
     * 轮询的间隔，默认为30S
     */
    private Integer intervalInSeconds = 30;

    public boolean isEnabled() {
        return this.enabled;
    }

    public InternalAppRoutingInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Integer getIntervalInSeconds() {
        return this.intervalInSeconds;
    }

    public InternalAppRoutingInfo setIntervalInSeconds(Integer intervalInSeconds) {
        this.intervalInSeconds = intervalInSeconds;
        return this;
    }

}
