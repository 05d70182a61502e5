/*
 * Prints SLF4J messages at every level on the current stdout. Each public overload names its level
 * and calls log directly for a plain message or a message with a throwable. It calls logFormatted
 * when arguments must fill "{}" placeholders. logFormatted lets MessageFormatter build the text
 * and pick out a trailing throwable, then hands both to log, which prints one line and then any
 * stack trace.
 */
package org.slf4j.impl;

import java.io.PrintStream;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * The logger LoggerFactoryImpl hands out. Every level is enabled; each message is printed on
 * stdout as "LEVEL name - message", followed by the stack trace of its throwable, if any.
 */
public class LoggerImpl extends MarkerIgnoringBase {
	private static final long serialVersionUID = 1L;

	/**
	 * The name comes from the factory's map key and is stored in the field inherited from
	 * MarkerIgnoringBase.
	 */
	LoggerImpl(String name) {
		this.name = name;
	}

	private void log(String level, String msg, Throwable t) {
		// System.out is read on each call, so a stream swapped in later, as tests do, is used.
		PrintStream out = System.out;
		out.println(level + " " + name + " - " + msg);
		if (t != null) {
			t.printStackTrace(out);
		}
	}

	private void logFormatted(String level, String format, Object... args) {
		// With "{} of {}" and (1, 2) the message is "1 of 2". With "raw {}" and only an exception,
		// the exception becomes the throwable, so the text stays "raw {}".
		FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
		log(level, tuple.getMessage(), tuple.getThrowable());
	}

	/**
	 * Always true at every level, so callers never skip building a message.
	 */
	public boolean isTraceEnabled() {
		return true;
	}

	public void trace(String msg) {
		log("TRACE", msg, null);
	}

	public void trace(String format, Object arg) {
		logFormatted("TRACE", format, arg);
	}

	public void trace(String format, Object arg1, Object arg2) {
		logFormatted("TRACE", format, arg1, arg2);
	}

	/**
	 * The argument array is passed through unchanged rather than wrapped again.
	 */
	public void trace(String format, Object... arguments) {
		logFormatted("TRACE", format, arguments);
	}

	/**
	 * The message is printed as given and is not scanned for placeholders.
	 */
	public void trace(String msg, Throwable t) {
		log("TRACE", msg, t);
	}

	public boolean isDebugEnabled() {
		return true;
	}

	public void debug(String msg) {
		log("DEBUG", msg, null);
	}

	public void debug(String format, Object arg) {
		logFormatted("DEBUG", format, arg);
	}

	public void debug(String format, Object arg1, Object arg2) {
		logFormatted("DEBUG", format, arg1, arg2);
	}

	public void debug(String format, Object... arguments) {
		logFormatted("DEBUG", format, arguments);
	}

	public void debug(String msg, Throwable t) {
		log("DEBUG", msg, t);
	}

	public boolean isInfoEnabled() {
		return true;
	}

	public void info(String msg) {
		log("INFO", msg, null);
	}

	public void info(String format, Object arg) {
		logFormatted("INFO", format, arg);
	}

	public void info(String format, Object arg1, Object arg2) {
		logFormatted("INFO", format, arg1, arg2);
	}

	public void info(String format, Object... arguments) {
		logFormatted("INFO", format, arguments);
	}

	public void info(String msg, Throwable t) {
		log("INFO", msg, t);
	}

	public boolean isWarnEnabled() {
		return true;
	}

	public void warn(String msg) {
		log("WARN", msg, null);
	}

	public void warn(String format, Object arg) {
		logFormatted("WARN", format, arg);
	}

	public void warn(String format, Object arg1, Object arg2) {
		logFormatted("WARN", format, arg1, arg2);
	}

	public void warn(String format, Object... arguments) {
		logFormatted("WARN", format, arguments);
	}

	public void warn(String msg, Throwable t) {
		log("WARN", msg, t);
	}

	public boolean isErrorEnabled() {
		return true;
	}

	public void error(String msg) {
		log("ERROR", msg, null);
	}

	public void error(String format, Object arg) {
		logFormatted("ERROR", format, arg);
	}

	public void error(String format, Object arg1, Object arg2) {
		logFormatted("ERROR", format, arg1, arg2);
	}

	public void error(String format, Object... arguments) {
		logFormatted("ERROR", format, arguments);
	}

	public void error(String msg, Throwable t) {
		log("ERROR", msg, t);
	}
}
