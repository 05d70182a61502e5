/*
 * Lazily created singleton that owns a chain of file parsers built from properties, YAML, XML and
 * JSON parsers. parseData hands text and extension to the head of the chain. checkDataId requires
 * every id to end in an extension that the chain accepts, and otherwise throws with all failing
 * ids listed.
 */
package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class PropertySourceFileParserHandler {

    private AtomicReference<PropertySourceFileParser> parserRef = new AtomicReference<>();

    protected PropertySourceFileParserHandler() {
        this.parserRef.compareAndSet(null, createParser());
    }

    public Map<String, Object> parseData(String data, String extension) throws IOException {
        return this.parserRef.get().parseData(data, extension);
    }

    public boolean checkDataId(String... dataIds) {

        StringBuilder stringBuilder = new StringBuilder();
        for (String dataId : dataIds) {

            // The last dot must be neither the first nor the last character: "app.yaml" gives
            // "yaml", while ".yaml", "app." and "app" all fail.
            int idx = dataId.lastIndexOf(".");
            if (idx > 0 && idx < dataId.length() - 1) {
                String extension = dataId.substring(idx + 1);
                if (this.parserRef.get().checkFileExtension(extension)) {
                    continue;
                }
            }

            stringBuilder.append(dataId).append(",");
        }

        if (stringBuilder.length() > 0) {

            // Failing ids are joined with commas and the trailing comma is cut, so "conf" and "x."
            // give "conf,x.".
            String result = stringBuilder.substring(0, stringBuilder.length() - 1);
            throw new IllegalStateException(PropertySourceFileParser.getTips(result));
        }

        return true;
    }

    protected PropertySourceFileParser createParser() {
        return new PropertiesPropertySourceFileParser()
                .addNextParser(new YamlPropertySourceFileParser())
                .addNextParser(new XmlPropertySourceFileParser())
                .addNextParser(new JsonPropertySourceFileParser());
    }

    public static PropertySourceFileParserHandler getInstance() {
        return PropertySourceFileParserHandlerHolder.HANDLER;
    }

    private static class PropertySourceFileParserHandlerHolder {
        /**
         * The holder class loads on the first getInstance call, so the JVM's class initialization
         * creates the handler lazily and only once.
         */
        private static final PropertySourceFileParserHandler HANDLER = new PropertySourceFileParserHandler();
    }
}
