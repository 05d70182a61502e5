package org.zenritec.core.config.conf;

/**
 * Scope a configuration entry belongs to.
 */
public enum ConfType {

    /**
     * Default
     */
    DEFAULT,

    /**
     * Private Group of App
     */
    SYSTEM,

    /**
     * Public Group
     */
    EXTENSION
}
