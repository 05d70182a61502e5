/*
 * Supplies SLF4J's binder lookup with one shared binder whose factory comes from LoggerFactory
 * instead of being built here.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * @see LoggerFactoryBinder
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {
    private static final StaticLoggerBinder INSTANCE = new StaticLoggerBinder();

    public static StaticLoggerBinder getSingleton() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE stays the only binder.
     */
    private StaticLoggerBinder() {
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return LoggerFactory.getILoggerFactory();
    }

    @Override
    public String getLoggerFactoryClassStr() {
        // Reports the runtime class of whatever factory LoggerFactory returns, not a fixed name.
        return getLoggerFactory().getClass().getName();
    }
}
