/*
 * Writes each log message to the process console as up to two lines, one for the message text and
 * one for the attached exception. Both lines start with the same timestamp, level and node prefix.
 * Levels that compare below ERROR go to standard output, and the rest go to standard error. After
 * each message, if either stream reports an error, a flag silences the subscriber and the log
 * manager is asked to remove it by name.
 */
package com.dravivo.logging.impl.subscribers;

import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.impl.ExceptionBuilder;
import com.dravivo.logging.impl.LogManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsoleSubscriber extends LogSubscriber {

	/**
	 * The pattern ends in a space, so the level text follows the timestamp directly, as in
	 * "2024-01-01 12:00:00.000 INFO - node: text".
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");

	private final LogManager logManager;
	/**
	 * Once set, processMessage returns at once for every later message; nothing in this class
	 * resets it.
	 */
	private boolean trouble = false;

	public ConsoleSubscriber(String name, LogLevel autosubscribeLevel, LogManager logManager) {
		super(name, autosubscribeLevel);
		this.logManager = logManager;
	}

	@Override
	public void processMessage(LogMessage msg) {

		if (trouble)
			return;

		// A message with neither text nor exception produces no output and skips the stream error
		// check below.
		if (msg.message == null && msg.cause == null)
			return;

		String timestamp = this.sdf.format(new Date(msg.timestamp));

		if (msg.message != null) {
			StringBuilder message = new StringBuilder();
			message.append(timestamp);
			message.append(msg.level.toString()).append(" - ");
			message.append(msg.prefix).append(": ");
			message.append(msg.message.toString());

			// The enum comparison orders by declaration position in LogLevel, so ERROR itself goes
			// to standard error.
			if (msg.level.compareTo(LogLevel.ERROR) < 0) {
				System.out.println(message.toString());
			}
			else {
				System.err.println(message.toString());
			}
		}

		if (msg.cause != null) {
			StringBuilder cause = new StringBuilder();
			cause.append(timestamp);
			cause.append(msg.level.toString()).append(" - ");
			cause.append(msg.prefix).append(": ");
			ExceptionBuilder.buildException(cause, msg.cause);

			if (msg.level.compareTo(LogLevel.ERROR) < 0) {
				System.out.println(cause.toString());
			}
			else {
				System.err.println(cause.toString());
			}
		}

		// Both streams are checked whichever one was written, so an earlier error on either stream
		// removes this subscriber.
		if (System.out.checkError() || System.err.checkError()) {
			// If there's a problem writing to stdout or stderr, assume they are broken and remove this subscriber.
			this.trouble = true;
			this.logManager.removeLogSubscriber(getName());
		}

	}

	@Override
	public String getDescription() {
		return "Logging to console";
	}

}
