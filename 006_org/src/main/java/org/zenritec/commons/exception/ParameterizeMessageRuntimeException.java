/*
 * An unchecked exception whose message can be filled from a "{}" template by SLF4J's
 * MessageFormatter; the other constructors pass their arguments to RuntimeException unchanged.
 */
package org.zenritec.commons.exception;

import org.slf4j.helpers.MessageFormatter;

/**
 * A runtime exception whose message may be a template with "{}" placeholders filled by params.
 */
public class ParameterizeMessageRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 2436476331395962717L;

    public ParameterizeMessageRuntimeException() {
        super();
    }

    /**
     * A (String, Throwable) call picks this constructor over the varargs one, so the Throwable
     * becomes the cause and not a parameter.
     */
    public ParameterizeMessageRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A lone String picks this constructor over the varargs one, so any "{}" in it stays as
     * written.
     */
    public ParameterizeMessageRuntimeException(String message) {
        super(message);
    }

    public ParameterizeMessageRuntimeException(Throwable cause) {
        super(cause);
    }

    public ParameterizeMessageRuntimeException(String messageTemplate, Object... params) {
        super(format(messageTemplate, params));
    }

    public ParameterizeMessageRuntimeException(Throwable throwable, String messageTemplate, Object... params) {
        super(format(messageTemplate, params), throwable);
    }

    protected ParameterizeMessageRuntimeException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    private static String format(String messageTemplate, Object... params) {
        // For example, "user {} missing" with 42 gives "user 42 missing".
        return MessageFormatter.arrayFormat(messageTemplate, params).getMessage();
    }
}
