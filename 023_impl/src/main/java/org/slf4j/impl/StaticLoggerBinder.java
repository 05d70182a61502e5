/*
 * Provides one shared binder that gives SLF4J its logger factory, a LoggerFactoryImpl created with
 * the binder, along with that factory's class name.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public class StaticLoggerBinder implements LoggerFactoryBinder {
	private static final StaticLoggerBinder INSTANCE = new StaticLoggerBinder();
	private final LoggerFactoryImpl factory = new LoggerFactoryImpl();
	private final String className = LoggerFactoryImpl.class.getName();

	public static StaticLoggerBinder getSingleton() {
		return INSTANCE;
	}

	/**
	 * Private so the instance from getSingleton is the only binder, which keeps every caller on
	 * the same factory.
	 */
	private StaticLoggerBinder() {
	}

	@Override
	public ILoggerFactory getLoggerFactory() {
		return factory;
	}

	@Override
	public String getLoggerFactoryClassStr() {
		return className;
	}
}
