package com.dravivo.logging;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the messages of the nodes it is subscribed to. Observable, so that a subscriber can
 * tell observers about its own events (FileSubscriber reports each archived file).
 */
@SuppressWarnings("deprecation")
public abstract class LogSubscriber extends Observable {

	private final String name;
	private final LogLevel autoSubscribeLevel;
	private final Map<ILogNode, LogLevel> subscriptions = new ConcurrentHashMap<ILogNode, LogLevel>();

	public LogSubscriber(String name, LogLevel autoSubscribeLevel) {
		this.name = name;
		this.autoSubscribeLevel = autoSubscribeLevel;
	}

	public String getName() {
		return name;
	}

	/**
	 * The level at which every node subscribes this subscriber when either is created; NONE for
	 * no automatic subscription.
	 */
	public LogLevel getAutoSubscribeLevel() {
		return autoSubscribeLevel;
	}

	/**
	 * Called on the log thread for each message at or above the subscription level.
	 */
	public abstract void processMessage(LogMessage msg);

	public abstract String getDescription();

	/**
	 * Told by a node that it now forwards at the given level; NONE ends the subscription.
	 */
	public void subscribe(ILogNode node, LogLevel level) {
		if (level == LogLevel.NONE)
			subscriptions.remove(node);
		else
			subscriptions.put(node, level);
	}

	public void unsubscribe(ILogNode node) {
		subscriptions.remove(node);
	}

	/**
	 * Called once the subscriber has been removed from every node.
	 */
	public void destroy() {
		subscriptions.clear();
		deleteObservers();
	}
}
