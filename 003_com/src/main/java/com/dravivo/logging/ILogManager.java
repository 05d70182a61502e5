package com.dravivo.logging;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Owns the log nodes and subscribers, and the thread that delivers the queued messages.
 */
public interface ILogManager {

	void start();

	void shutdown();

	ILogNode getLogNode(String name);

	boolean hasLogNode(String name);

	Map<String, ILogNode> allNodes();

	LogSubscriber getLogSubscriber(String name);

	LogSubscriber createSubscriber(JSONObject params);

	void registerLogSubscriber(LogSubscriber subscriber);

	void removeLogSubscriber(String subscriberName);

	Map<String, LogSubscriber> allSubscribers();

	List<LogMessage> getCriticalMessages();
}
