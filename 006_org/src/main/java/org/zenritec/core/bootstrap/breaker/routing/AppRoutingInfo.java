/*
 * Mutable routing settings with fluent setters that each return this for chaining; read through
 * ApplicationRouting, e.g. by DynamicApplicationRouting.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;

public class AppRoutingInfo implements ApplicationRouting {
    
    /**
     * Defaults are routing off and strategy MATCHED, under which doRoute hands back the original
     * instances when no rule matches.
     */
    private boolean enabled = false;
    
    private AppRoutingStrategy strategy = AppRoutingStrategy.MATCHED;
    
    /**
     * specifiedServices and routings stay null until set.
     */
    private List<String> specifiedServices;
    
    private List<AppRouting> routings;
    
    /**
     * Stamped once at construction and final, so the setters never change it.
     */
    private final long lastModify = System.currentTimeMillis();
    
    @Override
    public AppRoutingStrategy getStrategy() {
        return this.strategy;
    }
    
    @Override
    public List<AppRouting> getRoutings() {
        return this.routings;
    }
    
    @Override
    public  List<String> getSpecifiedServices() {
        return specifiedServices;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public final long getLastModify() {
        return this.lastModify;
    }
    
    public AppRoutingInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    public AppRoutingInfo setStrategy(AppRoutingStrategy strategy) {
        this.strategy = strategy;
        return this;
    }
    
    public AppRoutingInfo setSpecifiedServices(List<String> specifiedServices) {
        this.specifiedServices = specifiedServices;
        return this;
    }
    
    public AppRoutingInfo setRoutings(List<AppRouting> routings) {
        this.routings = routings;
        return this;
    }
}
