package org.slf4j.impl;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * The factory StaticLoggerBinder hands to SLF4J: one LoggerImpl per name.
 */
public class LoggerFactoryImpl implements ILoggerFactory {
	private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

	@Override
	public Logger getLogger(String name) {
		return loggers.computeIfAbsent(name, LoggerImpl::new);
	}
}
