/*
 * Turns a throwable into the text of its printed stack trace, using commons-lang3 ExceptionUtils.
 */
package org.zenritec.commons.util;

import org.apache.commons.lang3.exception.ExceptionUtils;

public abstract class Exceptions {

    private Exceptions() {
    }

    /**
     * The throwable's stack trace as text.
     */
    public static String stackTrace(Throwable throwable) {
        return ExceptionUtils.getStackTrace(throwable);
    }
}
