/*
 * Declares a named log source that also keeps its own table of subscribers, with the level each
 * one receives. The level-named methods mirror log's three forms (message with cause, message
 * only, cause only) for one fixed level each, while log takes the level as its first argument.
 */
package com.dravivo.logging;

import java.util.Map;

/**
 * A named source of log messages. Each call queues a message; the manager's log thread publishes
 * it to the subscribers.
 */
public interface ILogNode {

	String name();

	boolean isDebugEnabled();

	boolean isTraceEnabled();

	void subscribe(LogSubscriber subscriber, LogLevel level);

	void unsubscribe(LogSubscriber subscriber);

	void unsubscribe();

	Map<LogSubscriber, LogLevel> getSubscribers();

	void log(LogLevel level, Object message, Throwable cause);

	void log(LogLevel level, Object message);

	void log(LogLevel level, Throwable cause);

	void critical(Object message, Throwable cause);

	void critical(Object message);

	void critical(Throwable cause);

	void error(Object message, Throwable cause);

	void error(Object message);

	void error(Throwable cause);

	void warn(Object message, Throwable cause);

	void warn(Object message);

	void warn(Throwable cause);

	void info(Object message, Throwable cause);

	void info(Object message);

	void info(Throwable cause);

	void debug(Object message, Throwable cause);

	void debug(Object message);

	void debug(Throwable cause);

	void trace(Object message, Throwable cause);

	void trace(Object message);

	void trace(Throwable cause);
}
