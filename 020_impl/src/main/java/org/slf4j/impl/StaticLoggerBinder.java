package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * This class is a binder delegating to the registered SLF4J service provider.
 *
 */
public final class StaticLoggerBinder extends StaticGateway implements LoggerFactoryBinder {

    /**
     * The only instance capable of setting the {@link ILoggerFactory} instance
     * for SLF4J-API
     */
    public static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /**
     * Private so SINGLETON remains the only instance.
     */
    private StaticLoggerBinder() {
    }

    /**
     * Return the singleton of this class.
     * 
     * @return the StaticLoggerBinder singleton
     */
    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    /**
     * @see org.slf4j.spi.LoggerFactoryBinder#getLoggerFactory()
     */
    public ILoggerFactory getLoggerFactory() {
        // Only the provider is cached, in the superclass; the factory is fetched from it on every
        // call.
        return getServiceProvider().getLoggerFactory();
    }

    /**
     * Returns the class name of the logger factory supplied by the
     * registered service provider.
     */
    public String getLoggerFactoryClassStr() {
        // Names the runtime class of the factory, which may be more specific than ILoggerFactory.
        return getServiceProvider().getLoggerFactory().getClass().getName();
    }
}
