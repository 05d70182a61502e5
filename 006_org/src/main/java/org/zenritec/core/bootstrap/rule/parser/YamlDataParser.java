/*
 * Parses YAML text by wrapping it as a UTF-8 byte resource for Spring's YamlMapFactoryBean, then
 * flattens the loaded map into a fresh linked map with the inherited flattenedMap. Unlike the JSON
 * parser, the result is not passed through reloadMap.
 */
package org.zenritec.core.bootstrap.rule.parser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.config.YamlMapFactoryBean;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

public class YamlDataParser extends AbstractDataParser {

    public YamlDataParser() {
        super("yaml,yml");
    }

    @Override
    public Map<String, Object> parseData(String data) throws IOException {

        final YamlMapFactoryBean yamlMapFactoryBean = new YamlMapFactoryBean();
        // The factory bean only reads Resource objects, so the string is encoded to bytes first;
        // getObject then loads the documents into one map.
        yamlMapFactoryBean.setResources(new Resource[] { new ByteArrayResource(data.getBytes(StandardCharsets.UTF_8)) });

        final Map<String, Object> result = new LinkedHashMap<>();
        super.flattenedMap(result, yamlMapFactoryBean.getObject(), "");

        return result;
    }

}
