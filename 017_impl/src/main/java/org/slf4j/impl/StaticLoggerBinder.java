package org.slf4j.impl;

import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds SLF4J's LoggerFactory to {@link OSGISlf4jLoggerFactory}; {@link OSGISlf4jBundleActivator}
 * hands it the Log Service.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {
    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /** The SLF4J API version this binding is compiled against. */
    public static String REQUESTED_API_VERSION = "1.6.99";

    private final OSGISlf4jLoggerFactory loggerFactory = new OSGISlf4jLoggerFactory();

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    private StaticLoggerBinder() {
    }

    public OSGISlf4jLoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    public String getLoggerFactoryClassStr() {
        return OSGISlf4jLoggerFactory.class.getName();
    }
}
