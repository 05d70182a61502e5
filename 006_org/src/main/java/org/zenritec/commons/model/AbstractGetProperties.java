package org.zenritec.commons.model;

import java.util.Properties;

/**
 * Properties whose own entries (and defaults) are the inherited values that subclasses fall back
 * on. Both getProperty forms read only those entries, so subclasses may override them freely.
 */
public abstract class AbstractGetProperties extends Properties {

    private static final long serialVersionUID = -2150917355435713587L;

    protected AbstractGetProperties() {
        super();
    }

    protected AbstractGetProperties(Properties defaults) {
        super(defaults);
    }

    @Override
    public String getProperty(String key) {
        return inheritedProperty(key);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        String value = inheritedProperty(key);
        return value == null ? defaultValue : value;
    }

    private String inheritedProperty(String key) {
        Object value = super.getOrDefault(key, null);
        if (value instanceof String) {
            return (String) value;
        }
        return (value == null && defaults != null) ? defaults.getProperty(key) : null;
    }
}
