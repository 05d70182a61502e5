package com.dravivo.logging;

/**
 * One queued log call. The prefix is set by the node that publishes the message.
 */
public class LogMessage {

	public final ILogNode node;
	public final LogLevel level;
	public final Object message;
	public final Throwable cause;
	public final long timestamp;
	public String prefix;

	public LogMessage(ILogNode node, LogLevel level, Object message, Throwable cause) {
		this.node = node;
		this.level = level;
		this.message = message;
		this.cause = cause;
		this.timestamp = System.currentTimeMillis();
	}
}
