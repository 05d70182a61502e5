/*
 * Reads three settings in prepareEnvironment and has every data id and file name checked by the
 * shared parser handler. The two load methods then read those fields, so prepareEnvironment must
 * run before them. Each location, remote or local, is loaded through a new config-client builder
 * and added first in the composite.
 */
package org.zenritec.core.bootstrap.config.client;

import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.util.StringUtils;
import org.zenritec.core.bootstrap.config.AbstractAppPropertySourceLocator;

/**
 * Loads the configuration texts that the settings name: each of spring.bootstrap.config.client.data-ids
 * read from spring.bootstrap.config.client.server-addr (a local HTTP server, e.g.
 * http://127.0.0.1:8888/), then each existing file of spring.bootstrap.config.client.files. The
 * extension of each name (properties, yaml, yml, xml, json) picks the parser. A later text wins
 * over an earlier one on a shared key.
 */
public class AppConfigClientPropertySourceLocator extends AbstractAppPropertySourceLocator<AppConfigClientPropertySource> {

    public static final String PREFIX = "spring.bootstrap.config.client.";

    /**
     * Set by prepareEnvironment and empty text when the setting is missing.
     */
    private String serverAddr;
    private String[] dataIds;
    private String[] files;

    @Override
    protected void prepareEnvironment(ConfigurableEnvironment environment) {
        // Missing settings default to empty text, and commaDelimitedListToStringArray turns empty
        // text into an empty array, so an unset list loads nothing. "a, b" becomes [a, b] after
        // trimming.
        this.serverAddr = environment.getProperty(PREFIX + "server-addr", "");
        this.dataIds = StringUtils.trimArrayElements(StringUtils.commaDelimitedListToStringArray(environment.getProperty(PREFIX + "data-ids", "")));
        this.files = StringUtils.trimArrayElements(StringUtils.commaDelimitedListToStringArray(environment.getProperty(PREFIX + "files", "")));
        PropertySourceFileParserHandler.getInstance().checkDataId(this.dataIds);
        PropertySourceFileParserHandler.getInstance().checkDataId(this.files);
    }

    @Override
    protected ConfigMapPropertySourceBuilder<AppConfigClientPropertySource> obtainPropertySourceBuilder() {
        return new AppConfigClientPropertySourceBuilder();
    }

    @Override
    protected void loadRemotePropertySource(ConfigurableEnvironment environment, CompositePropertySource compositePropertySource) {
        // Without a server address no data id is fetched, even if data ids are set.
        if (!StringUtils.hasText(this.serverAddr)) {
            return;
        }
        String base = this.serverAddr.endsWith("/") ? this.serverAddr : this.serverAddr + "/";
        for (String dataId : this.dataIds) {
            load(base + dataId, compositePropertySource);
        }
    }

    @Override
    protected void loadPropertySourceIfPresent(ConfigurableEnvironment environment, CompositePropertySource compositePropertySource) {
        for (String file : this.files) {
            load(file, compositePropertySource);
        }
    }

    private void load(String location, CompositePropertySource compositePropertySource) {
        // Takes the text after the last dot of the location, so app.yaml gives yaml. That
        // extension picks the parser.
        String extension = StringUtils.getFilenameExtension(location);
        // Putting each new source first is what lets a later location shadow an earlier one on a
        // shared key.
        addFirstPropertySource(compositePropertySource,
                getPropertySourceBuilder().buildPropertySource(extension, true, location), true);
    }

    @Override
    public int getPriority() {
        // Zero places this locator before any locator with a higher priority value.
        return 0;
    }
}
