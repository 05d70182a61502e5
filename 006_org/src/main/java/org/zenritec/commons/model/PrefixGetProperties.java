package org.zenritec.commons.model;

/**
 * Look-ups of keys under a prefix.
 */
public interface PrefixGetProperties {

    /**
     * "prefix.key"; an empty prefix gives the key itself, and a prefix ending with '.' gets no
     * second dot.
     */
    default String keyWithPrefix(String prefix, String key) {
        if (prefix == null || prefix.isEmpty()) {
            return key;
        }
        return prefix.endsWith(".") ? prefix + key : prefix + "." + key;
    }
}
