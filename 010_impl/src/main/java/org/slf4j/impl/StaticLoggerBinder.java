/*
 * The binder SLF4J looks up by its fixed class name; its one instance holds one
 * EclipseLogLoggerFactory, created with it, and returns it on every call.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds SLF4J's LoggerFactory to {@link EclipseLogLoggerFactory}.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

    /**
     * Created during class initialization, so the factory exists before the first getSingleton
     * call.
     */
    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /** The SLF4J API version this binding is compiled against. */
    public static String REQUESTED_API_VERSION = "1.6.99";

    private final ILoggerFactory loggerFactory = new EclipseLogLoggerFactory();

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    private StaticLoggerBinder() {
    }

    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    /**
     * Taken from the class literal, which names the type of the factory held above.
     */
    public String getLoggerFactoryClassStr() {
        return EclipseLogLoggerFactory.class.getName();
    }
}
