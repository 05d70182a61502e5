package org.slf4j.impl;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * The one factory StaticLoggerBinder hands to SLF4J: one Slf4jWaterLogger per name.
 */
public enum Slf4jWaterLoggerFactory implements ILoggerFactory {
	INSTANCE;

	private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

	public Logger getLogger(String name) {
		return loggers.computeIfAbsent(name, Slf4jWaterLogger::new);
	}
}
