package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.zenritec.commons.util.Strings;

/**
 * One link of the parser chain. Each parser accepts the file extensions listed in its
 * comma-delimited extension list (for example ",yaml,yml,") and hands any other extension on to
 * the next parser.
 */
public abstract class PropertySourceFileParser {

    private final String fileExtensions;
    private PropertySourceFileParser nextParser;

    protected PropertySourceFileParser(String fileExtensions) {
        this.fileExtensions = fileExtensions.toLowerCase();
    }

    /**
     * Appends the parser at the end of the chain and returns the head, so calls can be chained.
     */
    public PropertySourceFileParser addNextParser(PropertySourceFileParser parser) {
        PropertySourceFileParser last = this;
        while (null != last.nextParser) {
            last = last.nextParser;
        }
        last.nextParser = parser;
        return this;
    }

    /**
     * Parses the text with the first parser of the chain that accepts the extension. An extension
     * that no parser accepts throws IllegalStateException.
     */
    public final Map<String, Object> parseData(String data, String extension) throws IOException {
        for (PropertySourceFileParser parser = this; null != parser; parser = parser.nextParser) {
            if (parser.isCompatible(extension)) {
                return parser.doParse(data);
            }
        }
        throw new IllegalStateException(getTips(extension));
    }

    /**
     * True when some parser of the chain accepts the extension.
     */
    public final boolean checkFileExtension(String extension) {
        for (PropertySourceFileParser parser = this; null != parser; parser = parser.nextParser) {
            if (parser.isCompatible(extension)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCompatible(String extension) {
        return Strings.isNotEmpty(extension) && fileExtensions.contains("," + extension.trim().toLowerCase() + ",");
    }

    public static String getTips(String fileName) {
        return String.format("[%s] must have one of the file extensions properties, yaml, yml, xml or json.", fileName);
    }

    protected abstract Map<String, Object> doParse(String data) throws IOException;

    /**
     * Flattens nested maps and collections into dotted keys, for example {a={b=1}, c=[x, y]} into
     * a.b=1, c[0]=x, c[1]=y. A null value is kept as an empty text.
     */
    protected void flattenedMap(Map<String, Object> result, Map<String, Object> dataMap, String parentKey) {
        flatten(result, dataMap, parentKey);
    }

    public static void flatten(Map<String, Object> result, Map<String, Object> dataMap, String parentKey) {
        if (null == dataMap) {
            return;
        }
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = Strings.isEmpty(parentKey) ? entry.getKey() : parentKey + "." + entry.getKey();
            flattenValue(result, key, entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static void flattenValue(Map<String, Object> result, String key, Object value) {
        if (value instanceof Map) {
            flatten(result, (Map<String, Object>) value, key);
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<Object>) value) {
                flattenValue(result, key + "[" + index++ + "]", item);
            }
        } else {
            result.put(key, null == value ? "" : value);
        }
    }
}
