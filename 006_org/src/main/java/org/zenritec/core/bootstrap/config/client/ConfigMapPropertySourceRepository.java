/*
 * Process-wide registry of built property sources in a concurrent map keyed by their joined key
 * parts. The first source stored under a key stays; later sources with the same key are handed
 * back to the caller but not stored. The private constructor on this abstract class stops any
 * instantiation.
 */
package org.zenritec.core.bootstrap.config.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.zenritec.commons.util.Colls;

public abstract class ConfigMapPropertySourceRepository {

    private static final Map<String, ConfigMapPropertySource> PROPERTY_SOURCE_REPOSITORY = Colls.concurrentMap();

    private ConfigMapPropertySourceRepository() {
    }

    public static List<ConfigMapPropertySource> getAll() {
        // Returns a snapshot copy, so later additions do not show up in the returned list.
        return new ArrayList<>(ConfigMapPropertySourceRepository.PROPERTY_SOURCE_REPOSITORY.values());
    }

    public static <S extends ConfigMapPropertySource> S addConfigPropertySource(S configPropertySource) {
        Objects.requireNonNull(configPropertySource);
        ConfigMapPropertySourceRepository.PROPERTY_SOURCE_REPOSITORY
                .putIfAbsent(configPropertySource.getMapPropertyKey(), configPropertySource);
        return configPropertySource;
    }

    public static <S extends ConfigMapPropertySource> S getConfigPropertySource(String... keyArgs) {
        // The cast is unchecked, so a type mismatch surfaces as ClassCastException where the
        // caller assigns the result. A missing key returns null.
        return (S) ConfigMapPropertySourceRepository.PROPERTY_SOURCE_REPOSITORY
                .get(ConfigMapPropertySource.getMapPropertyKey(keyArgs));
    }
}
