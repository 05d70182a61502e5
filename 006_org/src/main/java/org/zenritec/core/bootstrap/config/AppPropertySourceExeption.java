/*
 * Unchecked exception for property source failures whose constructors each pass their arguments
 * unchanged to ParameterizeMessageRuntimeException. Some take a message template and parameters.
 */
package org.zenritec.core.bootstrap.config;

import org.zenritec.commons.exception.ParameterizeMessageRuntimeException;

public class AppPropertySourceExeption extends ParameterizeMessageRuntimeException {

    private static final long serialVersionUID = -6570144186178023305L;

    public AppPropertySourceExeption() {
        super();
    }

    public AppPropertySourceExeption(String message, Throwable cause) {
        super(message, cause);
    }

    public AppPropertySourceExeption(String message) {
        super(message);
    }

    public AppPropertySourceExeption(Throwable cause) {
        super(cause);
    }

    /**
     * Template and params go straight to the superclass, and this variant is chosen whenever at
     * least one extra argument follows a String.
     */
    public AppPropertySourceExeption(String messageTemplate, Object... params) {
        super(messageTemplate, params);
    }

    public AppPropertySourceExeption(Throwable throwable, String messageTemplate, Object... params) {
        super(throwable, messageTemplate, params);
    }

    /**
     * Protected so that only subclasses can turn off suppression or stack trace capture.
     */
    protected AppPropertySourceExeption(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
