/*
 * Holds the same-tag-preferred settings, with chainable setters that return this.
 * AbstractAppDiscoveryStrategyFilter reads them: enabled and traceTagEnabled gate the per-request
 * step, and traceTagKey names the baggage entry it looks up. localTagEnabled decides whether the
 * local tag comes from application metadata under defaultTagKey. defaultTagValue is both the
 * fallback tag and the value that suppresses injection. Every switch starts off.
 */
package org.zenritec.core.bootstrap.discovery;

/**
 * 同标签优先的策略配置。
 *
 */
public class SameTagPreferredStrategy {
    private String defaultTagValue = "default";

    private String defaultTagKey = "__role";

    private String traceTagKey = "__trace-role";

    private boolean enabled = false;

    /**
     * Package-private, unlike the other fields, so code in this package can set it without the
     * setter.
     */
    boolean traceTagEnabled = false;

    boolean localTagEnabled = false;

    public String getDefaultTagValue() {
        return defaultTagValue;
    }

    public SameTagPreferredStrategy setDefaultTagValue(String defaultTagValue) {
        this.defaultTagValue = defaultTagValue;
        return this;
    }

    public String getDefaultTagKey() {
        return defaultTagKey;
    }

    public SameTagPreferredStrategy setDefaultTagKey(String defaultTagKey) {
        this.defaultTagKey = defaultTagKey;
        return this;
    }

    public String getTraceTagKey() {
        return traceTagKey;
    }

    public SameTagPreferredStrategy setTraceTagKey(String traceTagKey) {
        this.traceTagKey = traceTagKey;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SameTagPreferredStrategy setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isTraceTagEnabled() {
        return traceTagEnabled;
    }

    public SameTagPreferredStrategy setTraceTagEnabled(boolean traceTagEnabled) {
        this.traceTagEnabled = traceTagEnabled;
        return this;
    }

    public boolean isLocalTagEnabled() {
        return localTagEnabled;
    }

    public SameTagPreferredStrategy setLocalTagEnabled(boolean localTagEnabled) {
        this.localTagEnabled = localTagEnabled;
        return this;
    }
}
