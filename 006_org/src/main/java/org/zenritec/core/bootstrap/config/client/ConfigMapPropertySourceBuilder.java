/*
 * Turns raw text fetched for a set of keys into a registered property source. buildPropertySource
 * calls build, which runs loadData. loadData takes text from the subclass's loadDataInternal and
 * parses it by file extension through PropertySourceFileParserHandler. build then wraps the map
 * with newPropertySource and registers it in ConfigMapPropertySourceRepository. Empty text, a null
 * parse result or any exception does not propagate: loadData logs it and returns the shared empty
 * map.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.commons.util.Colls;
import org.zenritec.commons.util.Exceptions;
import org.zenritec.commons.util.Strings;

public abstract class ConfigMapPropertySourceBuilder<S extends ConfigMapPropertySource> {

    /**
     * One instance is shared, so every source built from empty or failed data holds this same map
     * object.
     */
    private static final Map<String, Object> EMPTY_MAP = Colls.linkedHashMap(0);
    private final Logger log;
    /**
     * Stays 0 unless set, and is passed unchanged to loadDataInternal, whose code decides its
     * unit.
     */
    private long timeout;

    public ConfigMapPropertySourceBuilder() {
        log = LoggerFactory.getLogger(getClass());
    }

    public ConfigMapPropertySourceBuilder(long timeout) {
        log = LoggerFactory.getLogger(getClass());
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final S buildPropertySource(String fileExtension, boolean refreshable, String... keyArgs) {
        return build(fileExtension, refreshable, keyArgs);
    }

    final S build(String fileExtension, boolean refreshable, String... keyArgs) {
        Map<String, Object> properties = loadData(fileExtension, keyArgs);
        S source = newPropertySource(properties, refreshable, keyArgs);
        // The repository keeps the first source per key, so the returned fresh object may not be
        // the one registered for these keys.
        return ConfigMapPropertySourceRepository.addConfigPropertySource(source);
    }

    public abstract String id();

    protected final Map<String, Object> loadData(String fileExtension, String... keyArgs) {

        String data = null;
        try {
            data = loadDataInternal(this.timeout, keyArgs);
            // Null or empty text skips parsing and yields the empty map with a warning.
            if (Strings.isEmpty(data)) {
                log.warn("Ignore the empty configuration and get it based on timeout {} and keyArgs {}.",
                        this.timeout, Arrays.toString(keyArgs));
                return EMPTY_MAP;
            }

            if (log.isDebugEnabled()) {
                log.debug("Loading data, keyArgs {}.", Arrays.toString(keyArgs));
            }

            Map<String, Object> dataMap = PropertySourceFileParserHandler.getInstance().parseData(data, fileExtension);
            return null == dataMap ? EMPTY_MAP : dataMap;

        } catch (Exception e) {
            log.error("Parse data error, fileExtension {} and keyArgs {}, caused by {}.",
                    fileExtension, Arrays.toString(keyArgs), Exceptions.stackTrace(e));
            return EMPTY_MAP;
        }
    }

    protected S newPropertySource(Map<String, Object> properties, boolean refreshable, String... keyArgs) {
        // The source is stamped with the current time.
        return newPropertySource(properties, refreshable, new Date(), keyArgs);
    }

    protected abstract S newPropertySource(Map<String, Object> properties, boolean refreshable, Date time,
                                           String... keyArgs);

    protected abstract String loadDataInternal(long timeout, String... keyArgs);

    public static Map<String, Object> getEmptyMap() {
        return EMPTY_MAP;
    }
}
