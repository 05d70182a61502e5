/*
 * Turns text of a named data type into a map by handing it to the first registered parser whose
 * isLegal accepts the type. The registry is filled once, at class load, in JSON, YAML, properties
 * order.
 */
package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.lang.Nullable;

public class DataParsers {

    protected static final List<AbstractDataParser> PARSERS = new ArrayList<>();

    static {
        PARSERS.add(new JsonDataParser());
        PARSERS.add(new YamlDataParser());
        PARSERS.add(new PropertiesDataParser());
    }

    @Nullable
    public static Map<String, Object> parseData(String data, String dataType) throws IOException {
        for (AbstractDataParser parser : PARSERS) {
            if (parser.isLegal(dataType)) {
                return parser.parseData(data);
            }
        }
        // A type that no parser accepts gives null rather than an exception.
        return null;
    }
}
