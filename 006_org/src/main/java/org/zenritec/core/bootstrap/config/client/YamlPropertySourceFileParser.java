/*
 * Parses YAML text into a flat, insertion-ordered map for the parser chain. It registers
 * ",yaml,yml," as its accepted extensions with the superclass.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.config.YamlMapFactoryBean;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.zenritec.commons.util.Colls;

public class YamlPropertySourceFileParser extends PropertySourceFileParser {

    public YamlPropertySourceFileParser() {
        super(String.format(",%s,%s,", "yaml", "yml"));
    }

    @Override
    protected Map<String, Object> doParse(String data) throws IOException {
        YamlMapFactoryBean yamlFactory = new YamlMapFactoryBean();
        // The bytes are UTF-8, as YAML reads them. YamlMapFactoryBean merges multiple YAML
        // documents into one map.
        yamlFactory.setResources(new Resource[]{new ByteArrayResource(data.getBytes(StandardCharsets.UTF_8))});
        Map<String, Object> result = Colls.linkedHashMap();
        // The merged YAML map is handed to the superclass's flattenedMap with an empty prefix,
        // filling the ordered result map.
        flattenedMap(result, yamlFactory.getObject(), "");
        return result;
    }
}
