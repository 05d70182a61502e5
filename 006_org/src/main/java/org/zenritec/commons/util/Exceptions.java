package org.zenritec.commons.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Exceptions {

    private Exceptions() {
    }

    /**
     * The throwable's stack trace as text.
     */
    public static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
