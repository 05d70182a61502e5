/*
 * Forwards log messages to the java.util.logging logger named "M2EE". Each message becomes up to
 * two log records, one for the text and one for the rendered exception. Each record starts with
 * the timestamp, level and node prefix. getLogLevel chooses the record's level.
 */
package com.dravivo.logging.impl.subscribers;

import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.impl.ExceptionBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerSubscriber extends LogSubscriber {

	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");

	private final Logger javalogger;

	public LoggerSubscriber(String name, LogLevel autosubscribeLevel) {
		super(name, autosubscribeLevel);
		// Logger.getLogger returns the same logger for the same name, so every instance of this
		// subscriber feeds one shared logger.
		javalogger = Logger.getLogger("M2EE");
	}

	@Override
	public void processMessage(LogMessage msg) {

		if (msg.message == null && msg.cause == null)
			return;

		String timestamp = this.sdf.format(new Date(msg.timestamp));

		if (msg.message != null) {
			StringBuilder message = new StringBuilder();
			message.append(timestamp);
			message.append(msg.level.toString()).append(" - ");
			message.append(msg.prefix).append(": ");
			message.append(msg.message.toString());

			// The mapped level goes through the logger's own level filter. For example, DEBUG maps
			// to FINER and is dropped by a logger configured at INFO.
			javalogger.log(getLogLevel(msg.level), message.toString());
		}

		if (msg.cause != null) {
			StringBuilder cause = new StringBuilder();
			cause.append(timestamp);
			cause.append(msg.level.toString()).append(" - ");
			cause.append(msg.prefix).append(": ");
			// The exception text follows the same prefix as the message line and is logged at the
			// same mapped level.
			ExceptionBuilder.buildException(cause, msg.cause);
			javalogger.log(getLogLevel(msg.level), cause.toString());
		}

	}

	@Override
	public String getDescription() {
		return "Logging to java.util.logging.Logger with name " + javalogger.getName();
	}

	/**
	 * CRITICAL, ERROR and NONE all map to SEVERE. Any other constant throws
	 * IllegalArgumentException, and a null level makes the enum switch throw NullPointerException.
	 */
	private Level getLogLevel(LogLevel loglevel) {
		switch (loglevel) {
		case CRITICAL:
			return Level.SEVERE;
		case DEBUG:
			return Level.FINER;
		case ERROR:
			return Level.SEVERE;
		case INFO:
			return Level.INFO;
		case NONE:
			return Level.SEVERE;
		case TRACE:
			return Level.FINEST;
		case WARNING:
			return Level.WARNING;
		default:
			throw new IllegalArgumentException("Invalid loglevel specified for logger");
		}
	}
}
