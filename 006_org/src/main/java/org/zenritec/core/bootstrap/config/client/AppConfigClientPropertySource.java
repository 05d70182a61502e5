package org.zenritec.core.bootstrap.config.client;

import java.util.Date;
import java.util.Map;

/**
 * The flat properties parsed from one configuration text, named and keyed by its location.
 */
public class AppConfigClientPropertySource extends ConfigMapPropertySource {

    private final String[] keyArgs;

    public AppConfigClientPropertySource(Map<String, Object> source, Date time, boolean refreshable, String... keyArgs) {
        super(getMapPropertyKey(keyArgs), source, time, refreshable);
        this.keyArgs = keyArgs;
    }

    @Override
    protected String[] obtainPropertyKeyArray() {
        return keyArgs;
    }
}
