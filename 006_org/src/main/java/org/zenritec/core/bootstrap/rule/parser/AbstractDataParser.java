package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenritec.commons.util.Strings;

/**
 * Parses rule content of the data types given at construction, for example "yaml,yml".
 */
public abstract class AbstractDataParser {

    private final String[] types;

    protected AbstractDataParser(String types) {
        this.types = types.split(",");
    }

    /**
     * True when the data type is one of this parser's types, ignoring case.
     */
    public boolean isLegal(String dataType) {
        if (Strings.isEmpty(dataType)) {
            return false;
        }
        for (String type : types) {
            if (type.trim().equalsIgnoreCase(dataType.trim())) {
                return true;
            }
        }
        return false;
    }

    public abstract Map<String, Object> parseData(String data) throws IOException;

    /**
     * Flattens nested maps and collections into dotted keys, for example {a={b=1}, c=[x, y]} into
     * a.b=1, c[0]=x, c[1]=y. A null value is kept as an empty text.
     */
    @SuppressWarnings("unchecked")
    protected void flattenedMap(Map<String, Object> result, Map<String, Object> dataMap, String parentKey) {
        if (null == dataMap) {
            return;
        }
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = Strings.isEmpty(parentKey) ? entry.getKey() : parentKey + "." + entry.getKey();
            flattenedValue(result, key, entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private void flattenedValue(Map<String, Object> result, String key, Object value) {
        if (value instanceof Map) {
            flattenedMap(result, (Map<String, Object>) value, key);
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<Object>) value) {
                flattenedValue(result, key + "[" + index++ + "]", item);
            }
        } else {
            result.put(key, null == value ? "" : value);
        }
    }

    /**
     * Copies the parsed entries into a new ordered map that no parser keeps a reference to. Null
     * stays null.
     */
    protected Map<String, Object> reloadMap(Map<String, Object> map) {
        return null == map ? null : new LinkedHashMap<>(map);
    }
}
