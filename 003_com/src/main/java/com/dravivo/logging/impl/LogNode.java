/*
 * A named log channel: its logging methods wrap each call in a LogMessage tagged with this node
 * and put it on the shared LogQueue, and the queue thread later calls publish to deliver it.
 * Subscribers are kept in a map together with the level each one asked for. Two counters track how
 * many subscribed at TRACE or DEBUG, so the enabled checks need no scan. subscribe keeps the map,
 * the counters and the subscriber's own record of the node in step.
 */
package com.dravivo.logging.impl;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LogNode implements ILogNode {

	private final LogManager logManager;
	private final String name;
	private final LogQueue logQueue;
	
	private final Map<LogSubscriber, LogLevel> subscribers = new ConcurrentHashMap<LogSubscriber, LogLevel>();
	/**
	 * A TRACE subscription counts in both counters and a DEBUG one only here. One subscriber at
	 * TRACE gives trace 1 and debug 1; moving it to DEBUG gives trace 0 and debug 1, so
	 * isTraceEnabled becomes false while isDebugEnabled stays true.
	 */
	private final AtomicInteger debugListeners = new AtomicInteger(0);
	private final AtomicInteger traceListeners = new AtomicInteger(0);
	
	public LogNode(LogManager logManager, String name, LogQueue logQueue) {
		this.name = name;
		this.logManager = logManager;
		this.logQueue = logQueue;
	}
	
	@Override
	public String name() {
		return name;
	}

	@Override
	public boolean isDebugEnabled() {
		return debugListeners.get()>0 || traceListeners.get()>0;
	}

	@Override
	public boolean isTraceEnabled() {
		return traceListeners.get()>0;
	}
	
	/**
	 * Called by the LogQueue to publish messages to the subscribers
	 * @param msg the message to publish
	 */
	void publish(LogMessage msg) {
		// Runs on the queue thread: it stamps the node name as the prefix, then delivers the
		// message to each subscriber whose level compares at or below the message level in
		// LogLevel's declared order.
		msg.prefix = this.name;
		
		for(Map.Entry<LogSubscriber, LogLevel> subscriber : subscribers.entrySet()) 
			if (subscriber.getValue().compareTo(msg.level) <= 0)
				subscriber.getKey().processMessage(msg);
	}
	
	@Override
	public void subscribe(LogSubscriber subscriber, LogLevel level) {
		// Any previous subscription is removed and its counts undone first, so a call with a new
		// level replaces the old one instead of counting it twice; at NONE the subscriber stays
		// out of the map.
		LogLevel oldLevel = subscribers.remove(subscriber);
		if (oldLevel != null) {
			switch (oldLevel) {
			case TRACE: traceListeners.decrementAndGet();
						debugListeners.decrementAndGet();
						break;
			case DEBUG: debugListeners.decrementAndGet();
						break;
			default: break;
			}
		}
		
		if (level != LogLevel.NONE) {
			subscribers.put(subscriber, level);
			switch (level) {
			case TRACE: traceListeners.incrementAndGet();
						debugListeners.incrementAndGet();
						break;
			case DEBUG: debugListeners.incrementAndGet();
						break;
			default: break;
			}
		} 
		
		// Called for every level, NONE included, so the subscriber also learns of removals.
		subscriber.subscribe(this, level);
		
		// Reports through the "Logging" node, which getLogNode creates if it is missing; the text
		// is built only when that node has a DEBUG or TRACE subscriber.
		ILogNode loglogger = logManager.getLogNode("Logging");
		if (loglogger.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder("Subscribing ");
			sb.append(subscriber.getName()).append(" to Node: ");
			sb.append(name).append(" LogLevel: ").append(level.name());
			loglogger.debug(sb.toString());
		}
	}
	
	@Override
	public void unsubscribe(LogSubscriber subscriber) {
		// Subscribing at NONE drops the entry, undoes the counts and tells the subscriber.
		subscribe(subscriber, LogLevel.NONE);
	}
	

	/**
	 * Unsubscribe all previously subscribed subscribers.
	 */
	@Override
	public void unsubscribe() {
		// Notifies each subscriber through its own unsubscribe; this node's map and counters are
		// left as they are.
		for(LogSubscriber subscriber : subscribers.keySet()) {
			subscriber.unsubscribe(this);
		}		
	}
	
	@Override
	public Map<LogSubscriber, LogLevel> getSubscribers() {
		return subscribers;
	}
	
	@Override
	public void log(LogLevel level, Object message, Throwable cause) {
		// Like every logging method below, this only enqueues; delivery happens later on the queue
		// thread, and LogQueue drops messages at level NONE.
		logQueue.put(new LogMessage(this, level, message, cause));
	}

	@Override
	public void log(LogLevel level, Object message) {
		logQueue.put(new LogMessage(this, level, message, null));
	}
	
	@Override
	public void log(LogLevel level, Throwable cause) {
		logQueue.put(new LogMessage(this, level, null, cause));
	}
	
	@Override
	public void critical(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.CRITICAL, message, cause));
	}

	@Override
	public void critical(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.CRITICAL, message, null));
	}
	
	@Override
	public void critical(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.CRITICAL, null, cause));
	}

	@Override
	public void error(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.ERROR, message, cause));
	}

	@Override
	public void error(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.ERROR, message, null));
	}
	
	@Override
	public void error(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.ERROR, null, cause));
	}
	
	@Override
	public void warn(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.WARNING, message, cause));
	}

	@Override
	public void warn(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.WARNING, message, null));
	}
	
	@Override
	public void warn(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.WARNING, null, cause));
	}

	@Override
	public void info(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.INFO, message, cause));
	}

	@Override
	public void info(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.INFO, message, null));		
	}
	
	@Override
	public void info(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.INFO, null, cause));
	}

	@Override
	public void debug(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.DEBUG, message, cause));
	}

	@Override
	public void debug(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.DEBUG, message, null));
	}
	
	@Override
	public void debug(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.DEBUG, null, cause));
	}

	@Override
	public void trace(Object message, Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.TRACE, message, cause));
	}

	@Override
	public void trace(Object message) {
		logQueue.put(new LogMessage(this, LogLevel.TRACE, message, null));
	}
	
	@Override
	public void trace(Throwable cause) {
		logQueue.put(new LogMessage(this, LogLevel.TRACE, null, cause));
	}
	
	
}
