package org.zenritec.core.bootstrap.config.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * Reads the configuration text at the location given as the first key argument: an http(s) URL,
 * read within the timeout in milliseconds (0 waits without limit), or a file path, which gives no
 * text when the file does not exist.
 */
public class AppConfigClientPropertySourceBuilder extends ConfigMapPropertySourceBuilder<AppConfigClientPropertySource> {

    @Override
    public String id() {
        return "config-client";
    }

    @Override
    protected AppConfigClientPropertySource newPropertySource(Map<String, Object> properties, boolean refreshable,
                                                              Date time, String... keyArgs) {
        return new AppConfigClientPropertySource(properties, time, refreshable, keyArgs);
    }

    @Override
    protected String loadDataInternal(long timeout, String... keyArgs) {
        String location = keyArgs[0];
        try {
            if (location.startsWith("http://") || location.startsWith("https://")) {
                URLConnection connection = new URL(location).openConnection();
                connection.setConnectTimeout((int) timeout);
                connection.setReadTimeout((int) timeout);
                try (InputStream in = connection.getInputStream()) {
                    return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
                }
            }
            Path path = Paths.get(location);
            return Files.exists(path) ? new String(Files.readAllBytes(path), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
