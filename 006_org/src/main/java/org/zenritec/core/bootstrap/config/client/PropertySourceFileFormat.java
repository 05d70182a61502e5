/*
 * Open set of file format names. Every constructor registers the new instance in a static map
 * under its trimmed name, unless that name is already taken. valueOf looks formats up by trimmed
 * name, and isValidFormat turns that lookup into a yes or no. New formats can be added by
 * constructing subclasses.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.Map;
import java.util.Objects;

import org.zenritec.commons.util.Colls;
import org.zenritec.commons.util.Strings;

public class PropertySourceFileFormat {

    /**
     * Declared before the constants, so it is initialized before their constructors call
     * appendMapping; moved below them, it would still be null there.
     */
    private static final Map<String, PropertySourceFileFormat> FORMAT_MAPPINGS = Colls.concurrentMap();

    public static final String JSON_FORMAT = "json";

    public static final String PROPERTIES_FORMAT = "properties";

    public static final String XML_FORMAT = "xml";

    public static final String YAML_FORMAT = "yaml";

    public static final String YML_FORMAT = "yml";

    public static final PropertySourceFileFormat PROPERTIES = new PropertySourceFileFormat(PROPERTIES_FORMAT);

    public static final PropertySourceFileFormat XML = new PropertySourceFileFormat(XML_FORMAT);

    public static final PropertySourceFileFormat JSON = new PropertySourceFileFormat(JSON_FORMAT);

    public static final PropertySourceFileFormat YAML = new PropertySourceFileFormat(YAML_FORMAT);

    public static final PropertySourceFileFormat YML = new PropertySourceFileFormat(YML_FORMAT);

    public static final PropertySourceFileFormat TXT = new PropertySourceFileFormat("txt");

    private final String format;

    protected PropertySourceFileFormat(String format) {
        // " json " is stored as "json", while a null or blank name throws NullPointerException.
        this.format = Objects.requireNonNull(Strings.trimToNull(format));
        appendMapping(this);
    }

    protected PropertySourceFileFormat(PropertySourceFileFormat format) {
        this(Objects.requireNonNull(format).getFormat());
    }

    public final String getFormat() {
        return this.format;
    }

    @Override
    public String toString() {
        return this.getFormat();
    }

    /**
     * Registers the argument, not this, and an existing entry with the same name is kept.
     */
    protected final PropertySourceFileFormat appendMapping(PropertySourceFileFormat configFileFormat) {
        Objects.requireNonNull(configFileFormat);
        FORMAT_MAPPINGS.putIfAbsent(configFileFormat.getFormat(), configFileFormat);
        return this;
    }

    public static PropertySourceFileFormat valueOf(String format) {
        // Matching is case-sensitive after trimming, so "JSON" returns null. Blank input throws.
        return FORMAT_MAPPINGS.get(Objects.requireNonNull(Strings.trimToNull(format)));
    }

    /**
     * The exception from null or blank input is turned into false here.
     */
    public static boolean isValidFormat(String value) {
        try {
            return null != PropertySourceFileFormat.valueOf(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only yaml and yml match, ignoring case: YML gives true, PROPERTIES gives false, null gives
     * false.
     */
    public static boolean isPropertiesCompatible(PropertySourceFileFormat format) {
        return null == format ? false
                : format.getFormat().equalsIgnoreCase("yaml") || format.getFormat().equalsIgnoreCase("yml");
    }
}
