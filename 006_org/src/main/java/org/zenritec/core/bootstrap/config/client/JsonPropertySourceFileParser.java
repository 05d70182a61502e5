/*
 * Parses JSON text into a LinkedHashMap with a Jackson mapper, then flattens it to dotted keys in
 * document order.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zenritec.commons.json.JacksonFactory;
import org.zenritec.commons.util.Colls;

public class JsonPropertySourceFileParser extends PropertySourceFileParser {

    public JsonPropertySourceFileParser() {
        super(",json,");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Map<String, Object> doParse(String data) throws IOException {
        Map<String, Object> result = Colls.linkedHashMap();
        // A top-level array cannot map to LinkedHashMap and throws the mapper's IOException. The
        // text null reads as null, which flatten skips, giving an empty result.
        flattenedMap(result, JacksonFactory.newJacksonMapper().readValue(data, LinkedHashMap.class), "");
        return result;
    }
}
