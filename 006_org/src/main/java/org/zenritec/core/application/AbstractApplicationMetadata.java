/*
 * A HashMap of strings that implements ApplicationInfoMetadata by handing each accessor to the
 * matching map operation; every add method returns this, so calls can be chained.
 */
package org.zenritec.core.application;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: ApplicationInfoMetadata 抽象类
 *
 * @see ApplicationInfoMetadata
 */
public abstract class AbstractApplicationMetadata extends HashMap<String, String> implements ApplicationInfoMetadata {

    private static final long serialVersionUID = -9079171934318735878L;

    protected AbstractApplicationMetadata() {

    }

    protected AbstractApplicationMetadata(Map<? extends String, ? extends String> m) {
        super(m);
    }

    @Override
    public String getMetadata(String key) {
        return this.get(key);
    }

    @Override
    public String getMetadata(String key, String defalutValue) {
        // HashMap.getOrDefault returns the default only when the key is absent; a key mapped to
        // null still returns null.
        return getOrDefault(key, defalutValue);
    }

    @Override
    public AbstractApplicationMetadata addMetadata(String key, String value) {
        this.put(key, value);
        return this;
    }

    @Override
    public AbstractApplicationMetadata addMetadataIfAbsent(String key, String value) {
        // HashMap.putIfAbsent also replaces an existing null value, while an existing non-null
        // value is kept.
        this.putIfAbsent(key, value);
        return this;
    }

    @Override
    public AbstractApplicationMetadata addMetadatas(ApplicationInfoMetadata metadatas) {
        // putAll accepts the argument because ApplicationInfoMetadata is a Map of strings;
        // existing keys are overwritten.
        this.putAll(metadatas);
        return this;
    }

    @Override
    public AbstractApplicationMetadata addMetadatas(Map<String, String> metadatas) {

        // Entries in the argument overwrite existing keys with the same name.
        this.putAll(metadatas);
        return this;
    }

}
