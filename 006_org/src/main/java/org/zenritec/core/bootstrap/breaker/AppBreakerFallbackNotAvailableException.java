/*
 * Unchecked exception thrown by the default fallback of AppBreaker's one-argument run, wrapping
 * the throwable that was passed to that fallback.
 */
package org.zenritec.core.bootstrap.breaker;

public class AppBreakerFallbackNotAvailableException extends RuntimeException {

    private static final long serialVersionUID = -5726965703789139612L;

    public AppBreakerFallbackNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
