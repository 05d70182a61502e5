/*
 * Unchecked error of this logging package; the manager's tests expect it for refused subscriber
 * requests and for a second start.
 */
package com.dravivo.logging;

public class LoggingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LoggingException(String message) {
		super(message);
	}

	public LoggingException(String message, Throwable cause) {
		super(message, cause);
	}
}
