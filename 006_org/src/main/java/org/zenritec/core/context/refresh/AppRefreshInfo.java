/*
 * Settings for refresh: enabled and scopeEager default to true, historyMaxSize defaults to 20, and
 * extraRefreshable stays null until set.
 */
package org.zenritec.core.context.refresh;

import java.util.Set;

public class AppRefreshInfo {

    /**
     * Also the starting cap of AppContextRefreshHistory.
     */
    public static final int DEFAULT_HISTORY_MAX_SIZE = 20;

    private boolean enabled = true;

    private boolean scopeEager = true;

    private int historyMaxSize = DEFAULT_HISTORY_MAX_SIZE;

    /**
     * Null unless set; no empty set is created here.
     */
    private Set<String> extraRefreshable;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isScopeEager() {
        return scopeEager;
    }

    public void setScopeEager(boolean scopeEager) {
        this.scopeEager = scopeEager;
    }

    public int getHistoryMaxSize() {
        return historyMaxSize;
    }

    public void setHistoryMaxSize(int historyMaxSize) {
        this.historyMaxSize = historyMaxSize;
    }

    public Set<String> getExtraRefreshable() {
        return extraRefreshable;
    }

    public void setExtraRefreshable(Set<String> extraRefreshable) {
        this.extraRefreshable = extraRefreshable;
    }

}
