/*
 * Holds one shared zero-length String array, so callers need not allocate a new one each time.
 */
package org.zenritec.commons.util;

public abstract class ArrayUtil {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private ArrayUtil() {
    }
}
