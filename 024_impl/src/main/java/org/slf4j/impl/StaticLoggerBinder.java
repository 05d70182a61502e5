/*
 * Binds SLF4J to the Slf4jWaterLoggerFactory singleton; the single enum constant acts as the
 * binder and reports that factory and its class name.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public enum StaticLoggerBinder implements LoggerFactoryBinder {
	INSTANCE;

	/**
	 * Resolved once when the enum class is initialised.
	 */
	private static final String LOGGER_FACTORY_NAME = Slf4jWaterLoggerFactory.class.getName();

	/** 只使用instance获取 */
	public static StaticLoggerBinder getSingleton() {
		return INSTANCE;
	}

	public ILoggerFactory getLoggerFactory() {
		return Slf4jWaterLoggerFactory.INSTANCE;
	}

	public String getLoggerFactoryClassStr() {
		return LOGGER_FACTORY_NAME;
	}
}
