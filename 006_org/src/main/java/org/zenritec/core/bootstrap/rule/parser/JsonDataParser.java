/*
 * Parses JSON text into a map: Jackson reads it as nested linked maps, the inherited flattenedMap
 * copies them into a fresh result from an empty prefix, and the inherited reloadMap processes that
 * result before it is returned.
 */
package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.zenritec.commons.json.JacksonFactory;
import org.zenritec.commons.util.Strings;

public class JsonDataParser extends AbstractDataParser {

    public JsonDataParser() {
        super("json");
    }

    @Override
    public Map<String, Object> parseData(String data) throws IOException {

        // Empty input gives null, while an empty JSON object gives an empty map, so callers see
        // both.
        if (Strings.isEmpty(data)) {
            return null;
        }

        final Map<String, Object> map = parseJson2Map(data);
        return super.reloadMap(map);
    }

    private Map<String, Object> parseJson2Map(String json) throws IOException {

        final Map<String, Object> result = new LinkedHashMap<>(32);

        // Reading into a raw LinkedHashMap means a top-level JSON array or scalar fails with an
        // IOException from Jackson.
        Map<String, Object> dataMap = JacksonFactory.newJacksonMapper().readValue(json, LinkedHashMap.class);

        // 如果解析后map的内容为空，则直接返回空结果
        if (CollectionUtils.isEmpty(dataMap)) {
            return result;
        }

        flattenedMap(result, dataMap, "");
        return result;
    }

}
