/*
 * Looks up configuration values under a prefix, checking three sources in a fixed order: the
 * Spring Environment of the context held by SpringContextHolder, the Properties passed at
 * construction, then the lookup inherited from AbstractGetProperties. The first non-null value
 * wins. For typed getters, a properties or inherited value counts only if it converts to the
 * wanted type; otherwise the next source is tried and finally defaultValue. Methods without a
 * prefix argument use defaultPrefix and delegate to the overloads taking an explicit prefix, which
 * build the full name with keyWithPrefix.
 */
package org.zenritec.core.env;

import java.math.BigInteger;
import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.zenritec.commons.model.AbstractGetProperties;
import org.zenritec.commons.model.PrefixGetProperties;
import org.zenritec.commons.util.Booleans;
import org.zenritec.commons.util.Numbers;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.support.SpringContextHolder;

/**
 * Lookup order: environment &gt; properties &gt; inherited values.<br>
 *
 */
public class EnvironmentPrefixProperties extends AbstractGetProperties implements PrefixGetProperties {

    private static final long serialVersionUID = 586133338029766018L;

    /**
     * May be null; stored by reference and returned as is by getProperties.
     */
    private final Properties properties;
    /**
     * Fixed at construction: if the Properties were null or empty then, every lookup skips them,
     * even if entries are added to the same object later.
     */
    private final boolean emptyProperties;
    /**
     * Prefix used by every method without an explicit prefix; EnvironmentProperties passes an
     * empty string here.
     */
    private final String defaultPrefix;

    public EnvironmentPrefixProperties(String defaultPrefix, Properties properties) {
        this.defaultPrefix = defaultPrefix;
        this.properties = properties;
        this.emptyProperties = (null == this.properties || this.properties.isEmpty());
    }

    /**
     * Same as getOrDefault with a null default, so a missing key yields null.
     */
    public Object get(Object key) {

        return getOrDefault(key, null);
    }

    /**
     * A null key returns defaultValue without any lookup. The Environment and Properties are
     * queried with the prefixed name, but the inherited fallback receives the bare key, whereas
     * getObjectProperty passes the prefixed name to the fallback.
     */
    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
        if (null == key) {
            return defaultValue;
        }

        return getObject(keyWithPrefix(this.defaultPrefix, key.toString()), key, key, defaultValue);
    }

    /**
     * Shared three-step lookup. name is used for the Environment and for Properties.get, key is
     * only passed to isEnvironmentSupport, and inheritedKey is what the superclass fallback
     * receives together with defaultValue.
     */
    private Object getObject(String name, Object key, Object inheritedKey, Object defaultValue) {
        Object propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        if (!emptyProperties) {
            // Properties.get returns any stored object, including non-String values, and ignores
            // the Properties defaults list.
            propertyValue = this.properties.get(name);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        return super.getOrDefault(inheritedKey, defaultValue);
    }

    @Override
    public String getProperty(String key) {

        return getProperty(key, null);
    }

    @Override
    public String getProperty(String key, String defaultValue) {

        return getStringProperty(key, defaultValue);
    }

    public Object getObjectProperty(String key, Object defaultValue) {

        return getObjectProperty(this.defaultPrefix, key, defaultValue);
    }

    public String getStringProperty(String key, String defaultValue) {

        return getStringProperty(this.defaultPrefix, key, defaultValue);
    }

    public Boolean getBooleanProperty(String key, Boolean defaultValue) {

        return getBooleanProperty(this.defaultPrefix, key, defaultValue);
    }

    public Byte getByteProperty(String key, Byte defaultValue) {

        return getByteProperty(this.defaultPrefix, key, defaultValue);
    }

    public Short getShortProperty(String key, Short defaultValue) {

        return getShortProperty(this.defaultPrefix, key, defaultValue);
    }

    public Integer getIntProperty(String key, Integer defaultValue) {

        return getIntProperty(this.defaultPrefix, key, defaultValue);
    }

    public Long getLongProperty(String key, Long defaultValue) {

        return getLongProperty(this.defaultPrefix, key, defaultValue);
    }

    public Float getFloatProperty(String key, Float defaultValue) {

        return getFloatProperty(this.defaultPrefix, key, defaultValue);
    }

    public Double getDoubleProperty(String key, Double defaultValue) {

        return getDoubleProperty(this.defaultPrefix, key, defaultValue);
    }

    public Properties getProperties() {
        return this.properties;
    }

    public String getPrefix() {
        return this.defaultPrefix;
    }

    /**
     * When Strings.trimToNull gives null for the prefix, this returns defaultValue, while the
     * typed overloads below return null in that case.
     */
    public Object getObjectProperty(String prefix, String key, Object defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return defaultValue;
        }

        final String name = keyWithPrefix(_prefix, key);

        return getObject(name, key, name, defaultValue);
    }

    public String getStringProperty(String prefix, String key, String defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        String propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        if (!emptyProperties) {
            // Properties.getProperty also searches the defaults list but returns null for
            // non-String values, so such an entry falls through to the inherited getProperty,
            // which applies defaultValue.
            propertyValue = this.properties.getProperty(name);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        return super.getProperty(name, defaultValue);
    }

    /**
     * The Environment converts to Boolean itself. The other two sources are trimmed and passed to
     * Booleans.toBoolean, and a null result moves on to the next source and finally to
     * defaultValue.
     */
    public Boolean getBooleanProperty(String prefix, String key, Boolean defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Boolean propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Boolean.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            propertyValue = Booleans.toBoolean(value);
            if (null != propertyValue) {
                return propertyValue;
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        propertyValue = Booleans.toBoolean(value);

        return (propertyValue != null) ? propertyValue : defaultValue;
    }

    public Byte getByteProperty(String prefix, String key, Byte defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Byte propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Byte.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            // A value failing Numbers.isInteger falls through to the inherited source and then to
            // defaultValue. The other integer getters do the same. Here a value outside the byte
            // range falls through as well.
            if ((value != null) && Numbers.isInteger(value) && new BigInteger(value).bitLength() < Byte.SIZE) {
                return Byte.valueOf(value);
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        // bitLength excludes the sign bit, so fewer than 8 bits means -128 to 127. For example,
        // "127" and "-128" have 7 bits and pass, while "128" and "-129" have 8 bits and give
        // defaultValue.
        return ((value != null) && Numbers.isInteger(value) && new BigInteger(value).bitLength() < Byte.SIZE)
                ? Byte.valueOf(value) : defaultValue;
    }

    public Short getShortProperty(String prefix, String key, Short defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Short propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Short.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            // Unlike getByteProperty, only Numbers.isInteger is checked before valueOf;
            // getIntProperty and getLongProperty follow the same pattern with their own types.
            if ((value != null) && Numbers.isInteger(value)) {
                return Short.valueOf(value);
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        return ((value != null) && Numbers.isInteger(value)) ? Short.valueOf(value) : defaultValue;
    }

    public Integer getIntProperty(String prefix, String key, Integer defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Integer propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Integer.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            if ((value != null) && Numbers.isInteger(value)) {
                return Integer.valueOf(value);
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        return ((value != null) && Numbers.isInteger(value)) ? Integer.valueOf(value) : defaultValue;
    }

    public Long getLongProperty(String prefix, String key, Long defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Long propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Long.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            if ((value != null) && Numbers.isInteger(value)) {
                return Long.valueOf(value);
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        return ((value != null) && Numbers.isInteger(value)) ? Long.valueOf(value) : defaultValue;
    }

    public Float getFloatProperty(String prefix, String key, Float defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Float propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Float.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            if ((value != null)) {
                try {
                    // Any exception from Numbers.parseNumber is swallowed, so an unparsable value
                    // leaves propertyValue null and the lookup moves to the inherited source, then
                    // to defaultValue; getDoubleProperty works the same way with Double.
                    propertyValue = Numbers.parseNumber(value, Float.class);
                } catch (Exception e) {
                    // ignored
                }
                if (null != propertyValue) {
                    return propertyValue;
                }
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        if ((value != null)) {
            try {
                propertyValue = Numbers.parseNumber(value, Float.class);
            } catch (Exception e) {
                // ignored
            }
            if (null != propertyValue) {
                return propertyValue;
            }
        }

        return (propertyValue != null) ? propertyValue : defaultValue;
    }

    public Double getDoubleProperty(String prefix, String key, Double defaultValue) {
        String _prefix = Strings.trimToNull(prefix);
        if (null == _prefix) {
            return null;
        }

        final String name = keyWithPrefix(_prefix, key);

        Double propertyValue = null;

        if (isEnvironmentSupport(key)) {
            propertyValue = getContext().getEnvironment().getProperty(name, Double.class);
            if (propertyValue != null) {
                return propertyValue;
            }
        }

        String value = null;

        if (!emptyProperties) {
            value = Strings.trimToNull(this.properties.getProperty(name));
            if ((value != null)) {
                try {
                    propertyValue = Numbers.parseNumber(value, Double.class);
                } catch (Exception e) {
                    // ignored
                }
                if (null != propertyValue) {
                    return propertyValue;
                }
            }
        }

        value = Strings.trimToNull(super.getProperty(name));

        if ((value != null)) {
            try {
                propertyValue = Numbers.parseNumber(value, Double.class);
            } catch (Exception e) {
                // ignored
            }
            if (null != propertyValue) {
                return propertyValue;
            }
        }

        return (propertyValue != null) ? propertyValue : defaultValue;
    }

    /**
     * Fetched on every Environment lookup rather than cached, so the context current in
     * SpringContextHolder at call time is used. getEnvironment is called on the result, so a
     * context must be held before any lookup for which isEnvironmentSupport is true.
     */
    protected final ApplicationContext getContext() {

        return SpringContextHolder.getApplicationContext();
    }

    /**
     * Hook for subclasses: returning false for a key skips the Environment step, so only the
     * Properties and inherited sources are consulted. This class always returns true.
     */
    protected boolean isEnvironmentSupport(Object key) {
        return true;
    }
}
