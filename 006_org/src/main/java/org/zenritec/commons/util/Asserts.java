package org.zenritec.commons.util;

public abstract class Asserts {

    private Asserts() {
    }

    /**
     * Returns the object, or throws IllegalArgumentException with the message when it is null.
     */
    public static <T> T assertNotNull(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }
}
