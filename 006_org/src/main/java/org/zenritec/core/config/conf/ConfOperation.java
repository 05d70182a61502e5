package org.zenritec.core.config.conf;

/**
 * Kind of change reported to ConfChangeListener.onChange.
 */
public enum ConfOperation {

    /**
     * Configuration added
     */
    ADD,

    /**
     * Configuration updated
     */
    UPDATE,

    /**
     * Configuration deleted
     */
    DELETE

}
