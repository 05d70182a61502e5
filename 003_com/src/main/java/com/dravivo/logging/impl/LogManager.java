/*
 * Owns the logging setup: a map of named LogNodes, a map of named subscribers, and one LogQueue
 * drained by a single background thread. Nodes enqueue messages, the thread hands each message to
 * its node, and the node passes it on to subscribers whose level matches. A subscriber with an
 * autosubscribe level is attached to every node, whether that node exists before or after the
 * subscriber is registered. The constructor also installs the Jetty adapter and hands itself to
 * SLF4J's StaticLoggerBinder; start must run before queued messages are delivered.
 */
package com.dravivo.logging.impl;

import aQute.bnd.annotation.component.Component;

import com.dravivo.logging.ILogManager;
import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.LoggingException;
import com.dravivo.logging.impl.subscribers.ConsoleSubscriber;
import com.dravivo.logging.impl.subscribers.FileSubscriber;
import com.dravivo.logging.impl.subscribers.LoggerSubscriber;
import com.dravivo.logging.impl.subscribers.SyslogSubscriber;
import com.dravivo.logging.impl.subscribers.TCPJSONSubscriber;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.util.log.Log;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.impl.StaticLoggerBinder;

@Component
public class LogManager implements ILogManager {

	private Thread logThread;

	private final LogQueue logQueue;
	private final Map<String, LogSubscriber> subscribers = new ConcurrentHashMap<String, LogSubscriber>();
	private final Map<String, ILogNode> nodes = new ConcurrentHashMap<String, ILogNode>();
	private final ILogNode loggerLogger;

	public LogManager() {
		this.logQueue = new LogQueue();
		this.logThread = new Thread(logQueue);

		// Created first, so that later subscribe calls, which report through the "Logging" node,
		// find it already present.
		loggerLogger = getLogNode("Logging");

		Log.setLog(new JettyLogger());
		JettyLogger.setLogNode(getLogNode("Jetty"));

		StaticLoggerBinder.init(this);
	}

	@Override
	public void start()
	{
		// Until start runs, messages build up in the queue; they are delivered in order once the
		// thread is running.
		if(logThread.isAlive())
			throw new LoggingException("Logging has already been started.");

		logThread.start();
		loggerLogger.debug("Starting processing the Log Message Queue");
	}

	@Override
	public synchronized ILogNode getLogNode(String name) {
		ILogNode result  = nodes.get(name);
		if (result == null) {
			result = createLogNode(name);
		}
		return result;
	}

	@Override
	public LogSubscriber getLogSubscriber(String name){
		return subscribers.get(name);
	}

	private LogNode createLogNode(String name) {
		if (nodes.get(name)!=null) 
			throw new RuntimeException("LogNode " + name + " already exists!");

		// The node goes into the map before the autosubscribe loop because subscribing logs
		// through getLogNode("Logging"); when the node being created is "Logging" itself, that
		// lookup finds it instead of creating it again.
		LogNode node = new LogNode(this, name, logQueue);
		nodes.put(name, node);

		for (LogSubscriber subscriber : subscribers.values()) {
			LogLevel autosubscribeLevel = subscriber.getAutoSubscribeLevel();
			if (!LogLevel.NONE.equals(autosubscribeLevel))
				node.subscribe(subscriber, autosubscribeLevel);
		}
		return node;
	}

	@Override
	public LogSubscriber createSubscriber(JSONObject params){
		LogSubscriber subscriber = null;
		try {
			String name = params.getString("name");
			if (subscribers.get(name)!=null)
				throw new LoggingException("LogSubscriber " + name + " already exists!");

			LogLevel autosubscribeLevel = LogLevel.NONE;
			String autosubscribe = params.optString("autosubscribe", null);
			if (autosubscribe != null)
				autosubscribeLevel = LogLevel.valueOf(autosubscribe);

			String type = params.getString("type");
			if ("console".equals(type)) {
				subscriber =  new ConsoleSubscriber(name, autosubscribeLevel, this);
			} else if ("tcpjson".equals(type)) {
				subscriber =  new TCPJSONSubscriber(name, autosubscribeLevel, this, loggerLogger, params);
			} else if ("file".equals(type)) {
				try {
					subscriber =  new FileSubscriber(name, autosubscribeLevel, loggerLogger, params);
				} catch (IOException ioe) {
					throw new LoggingException("IOException was thrown while trying to create FileSubscriber", ioe);
				}
			} else if ("syslog".equals(type)) {
				subscriber =  new SyslogSubscriber(name, autosubscribeLevel, loggerLogger, params);
			}
			else if ("java_logger".equals(type)) {
				subscriber = new LoggerSubscriber(name, autosubscribeLevel);
			} else
			{
				throw new LoggingException("LogSubscriber type " + type + "is unknown.");
			}		
			registerLogSubscriber(subscriber);		
		} catch (JSONException e) {
			throw new LoggingException("A JSONException occurred while reading the request parameters: ", e);
		}
		return subscriber;
	}

	@Override
	public void registerLogSubscriber(LogSubscriber subscriber){

		// Rejects a name that is already taken, then attaches the subscriber to every existing
		// node at its autosubscribe level; nodes created later pick it up in createLogNode.
		String name = subscriber.getName();
		if (subscribers.get(name)!=null)
			throw new LoggingException("LogSubscriber " + name + " already exists!");
		subscribers.put(name,  subscriber);

		LogLevel autosubscribeLevel = subscriber.getAutoSubscribeLevel();
		if (!autosubscribeLevel.equals(LogLevel.NONE)) {
			for (ILogNode node : nodes.values())
				node.subscribe(subscriber, subscriber.getAutoSubscribeLevel());
		}
	}

	@Override
	public void removeLogSubscriber(String subscriberName){
		LogSubscriber subscriberToRemove = subscribers.get(subscriberName);
		if (subscriberToRemove == null){
			loggerLogger.warn("Subscriber '" + subscriberName + "' does not exist");
			return;
		}

		// Removed from the map first so a node created meanwhile does not autosubscribe it, then
		// detached from each node, and only then destroyed.
		subscribers.remove(subscriberName);
		for (ILogNode node : nodes.values()) {
			node.unsubscribe(subscriberToRemove);
		}
		subscriberToRemove.destroy();
	}

	@Override
	public void shutdown() {
		ILogNode logger = getLogNode("Logging");
		if (logThread!=null && logThread.isAlive()) {
			logger.debug("Stopping processing the Log Message Queue");
			try {
				// A message with a null level is the end marker, and the queue thread stops when
				// it takes one. join therefore returns only after everything queued before the
				// marker has been published, so subscribers are destroyed after their last
				// delivery.
				logQueue.put(new LogMessage(null, null, null, null)); //put an END message on the queue...
				logThread.join();
			} catch (InterruptedException e) {
				throw new RuntimeException("Failed to stop LogManager thread", e);
			} finally {
				logThread = null;
			}
			for (ILogNode node : nodes.values()) {
				node.unsubscribe();
			}
			for (LogSubscriber logSubscriber : subscribers.values()) {
				logSubscriber.destroy();
			}
			nodes.clear();
			subscribers.clear();
		} else {
			logger.warn("Cannot stop LogManager, it's not running.");
		}
	}

	@Override
	public Map<String, ILogNode> allNodes() {
		// Returns the live concurrent map itself, so callers also see nodes added later.
		return nodes;
	}
	
	@Override
	public boolean hasLogNode(String name) {
		return nodes.containsKey(name);
	}

	@Override
	public Map<String, LogSubscriber> allSubscribers() {
		return subscribers;
	}
	
	@Override
	public List<LogMessage> getCriticalMessages() {
		return logQueue.getCriticalMessages();
	}
}
