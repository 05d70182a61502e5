/*
 * Serializable holder of routing rules with a modification time and an enabled flag.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppRoutingResult implements Serializable {
    
    private static final long serialVersionUID = 1129299264742691776L;
    
    /**
     * Starts as an empty list, with lastModify 0 and enabled false; setRoutings replaces the list
     * with whatever is passed, null included.
     */
    private List<AppRouting> routings = new ArrayList<>();
    
    private long lastModify;
    
    private boolean enabled;
    
    public List<AppRouting> getRoutings() {
        return routings;
    }
    
    public AppRoutingResult setRoutings(List<AppRouting> routings) {
        this.routings = routings;
        return this;
    }
    
    public long getLastModify() {
        return lastModify;
    }
    
    public AppRoutingResult setLastModify(long lastModify) {
        this.lastModify = lastModify;
        return this;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public AppRoutingResult setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    @Override
    public String toString() {
        return "AppRoutingResult [routings=" + routings + ", lastModify=" + lastModify + ", enabled=" + enabled + "]";
    }
    
}
