/*
 * Implements the plugin metadata lookups and additions directly on a HashMap, so the named
 * accessors and the ordinary Map calls read and write the same entries.
 */
package org.zenritec.core.application.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * AppPluginMetadata抽象类.
 */
public abstract class AbstractAppPluginMetadata extends HashMap<String, String> implements AppPluginMetadata {

    private static final long serialVersionUID = -6006772057161453309L;

    protected AbstractAppPluginMetadata() {
        super();
    }

    protected AbstractAppPluginMetadata(Map<? extends String, ? extends String> m) {
        super(m);
    }

    @Override
    public String getMetadata(String name) {
        return get(name);
    }

    @Override
    public String getMetadata(String name, String defaultValue) {
        // HashMap.getOrDefault returns the default only when the key is missing; a key that is
        // mapped to null still gives null.
        return getOrDefault(name, defaultValue);
    }

    @Override
    public AbstractAppPluginMetadata addMetadata(String name, String metadata) {
        // Replaces any earlier value stored under the same name.
        this.put(name, metadata);
        return this;
    }

    @Override
    public AbstractAppPluginMetadata addMetadataIfAbsent(String name, String metadata) {
        // Keeps an existing non-null value, and writes only when the key is missing or mapped to
        // null.
        this.putIfAbsent(name, metadata);
        return this;
    }
}
