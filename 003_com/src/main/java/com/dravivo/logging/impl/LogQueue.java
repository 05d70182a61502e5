package com.dravivo.logging.impl;

import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue for the log lines. 
 * 
 */
public class LogQueue implements Runnable {
	private final BlockingQueue<LogMessage> logQueue = new LinkedBlockingQueue<LogMessage>();
	private final List<LogMessage> criticalMessages = Collections.synchronizedList(new ArrayList<LogMessage>());
	
	/**
	 * Method which actually takes messages of the logqueue.
	 */
	@Override
	public void run() {
		// The single consumer stops at the first message with a null level, the end marker. An
		// exception from a subscriber ends the thread, and later messages stay queued undelivered.
		try {
			LogMessage msg = logQueue.take();
			while (msg.level != null) {
				((LogNode) msg.node).publish(msg);
				msg = logQueue.take();
			}
		} catch (InterruptedException e) {
			throw new RuntimeException("Failed to take log message from the queue", e);
		} catch (Exception e) {
			throw new RuntimeException("Failed to publish log message", e);
		}
	}
	
	/**
	 * Add a logmessage to the queue.
	 * @param msg the message to add.
	 */
	public void put(LogMessage msg) {
		// NONE-level messages are dropped and never reach subscribers.
		if(msg.level == LogLevel.NONE)
			return;
		try {
			// Critical messages are kept in this list as well as queued. The list is never
			// cleared, so it grows for the manager's lifetime.
			if(msg.level == LogLevel.CRITICAL)
				criticalMessages.add(msg);
			logQueue.put(msg);
		} catch (InterruptedException e) {
			throw new RuntimeException("Failed to put log message into the queue", e);
		}
	}
	
	/**
	 * @return A list of all critical messages. Note that the list will not be cleared.
	 */
	public List<LogMessage> getCriticalMessages() {
		// The copy is taken through the synchronized list's toArray, so callers get a snapshot
		// they can iterate without locking.
		return new ArrayList<LogMessage>(criticalMessages);
	}
}
