/*
 * Map-backed property source that carries a creation time and a refreshable flag. Subclasses
 * supply the key parts that are joined into the repository key. Every constructor chains to the
 * four-argument one, where time defaults to now and refreshable defaults to true.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.Date;
import java.util.Map;

import org.springframework.core.env.MapPropertySource;
import org.zenritec.commons.util.ObjectUtil;

public abstract class ConfigMapPropertySource extends MapPropertySource {

    private final long timestamp;
    private final Date time;
    private final boolean refreshable;

    protected ConfigMapPropertySource(String name, Map<String, Object> source) {
        this(name, source, null);
    }

    protected ConfigMapPropertySource(String name, Map<String, Object> source, Date time) {
        this(name, source, time, true);
    }

    protected ConfigMapPropertySource(String name, Map<String, Object> source, boolean refreshable) {
        this(name, source, null, refreshable);
    }

    protected ConfigMapPropertySource(String name, Map<String, Object> source, Date time, boolean refreshable) {
        super(name, source);
        // A null time becomes the current moment, and timestamp is taken from that same Date, so
        // both always agree.
        this.time = ObjectUtil.defaultIfNull(time, new Date());
        this.timestamp = this.time.getTime();
        this.refreshable = refreshable;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Date getTime() {
        return time;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    protected final String getMapPropertyKey() {
        return getMapPropertyKey(obtainPropertyKeyArray());
    }

    protected abstract String[] obtainPropertyKeyArray();

    /**
     * Parts are joined with commas, so ("app", "dev", "yaml") gives "app,dev,yaml". A single part
     * "a,b" gives the same key as the parts ("a", "b").
     */
    public static String getMapPropertyKey(String... keyArgs) {
        return String.join(",", keyArgs);
    }
}
