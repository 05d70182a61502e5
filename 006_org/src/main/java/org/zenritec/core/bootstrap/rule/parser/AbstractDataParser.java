package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenritec.commons.util.Strings;
import org.zenritec.core.bootstrap.config.client.PropertySourceFileParser;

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
     * Flattens nested maps and collections into dotted keys, as the config text parsers do.
     */
    protected void flattenedMap(Map<String, Object> result, Map<String, Object> dataMap, String parentKey) {
        PropertySourceFileParser.flatten(result, dataMap, parentKey);
    }

    /**
     * Copies the parsed entries into a new ordered map that no parser keeps a reference to. Null
     * stays null.
     */
    protected Map<String, Object> reloadMap(Map<String, Object> map) {
        return null == map ? null : new LinkedHashMap<>(map);
    }
}
