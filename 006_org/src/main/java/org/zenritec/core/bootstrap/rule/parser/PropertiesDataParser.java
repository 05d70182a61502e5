/*
 * Parses Java properties text into a map of string values and answers to the data type
 * "properties".
 */
package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.zenritec.commons.util.Strings;

public class PropertiesDataParser extends AbstractDataParser {

    public PropertiesDataParser() {
        super("properties");
    }

    @Override
    public Map<String, Object> parseData(String data) throws IOException {
        // Like the json parser, empty content gives null.
        if (Strings.isEmpty(data)) {
            return null;
        }
        Properties properties = new Properties();
        // Properties.load applies the format's escapes, comments and continuation lines; a
        // malformed unicode escape throws IllegalArgumentException.
        properties.load(new StringReader(data));
        Map<String, Object> result = new LinkedHashMap<>();
        // Properties is a hash table, so the result follows stringPropertyNames order, not the
        // order of the text.
        properties.stringPropertyNames().forEach(key -> result.put(key, properties.getProperty(key)));
        return result;
    }
}
