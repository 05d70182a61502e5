/*
 * Parses Java properties text with Properties.load and copies every key and value into a linked
 * map. Properties keys are already flat, so no flattening is done.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

import org.zenritec.commons.util.Colls;

public class PropertiesPropertySourceFileParser extends PropertySourceFileParser {

    public PropertiesPropertySourceFileParser() {
        super(",properties,");
    }

    @Override
    protected Map<String, Object> doParse(String data) throws IOException {
        Properties properties = new Properties();
        properties.load(new StringReader(data));
        Map<String, Object> result = Colls.linkedHashMap();
        // Properties is hash-based, so the order of the result does not follow the order of the
        // text.
        properties.stringPropertyNames().forEach(key -> result.put(key, properties.getProperty(key)));
        return result;
    }
}
