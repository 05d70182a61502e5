package org.zenritec.commons.model.ext;

/**
 * The moments of an exchange that get a time.
 */
public enum TimeEvent {
    START,
    END,
    DURATION
}
