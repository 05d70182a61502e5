/*
 * Returns the object unless it is null, in which case it returns the given default.
 */
package org.zenritec.commons.util;

public abstract class ObjectUtil {

    private ObjectUtil() {
    }

    public static <T> T defaultIfNull(T object, T defaultValue) {
        return object != null ? object : defaultValue;
    }
}
