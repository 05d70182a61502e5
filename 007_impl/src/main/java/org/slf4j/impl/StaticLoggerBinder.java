package org.slf4j.impl;

import android.util.Log;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The binding SLF4J looks up by name. It hands out AndroidLoggerFactory where android.util.Log
 * is usable (on a device or under Robolectric), and ConsoleLoggerFactory everywhere else.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

    public static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final ILoggerFactory loggerFactory = chooseFactory();

    private StaticLoggerBinder() {
    }

    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    public String getLoggerFactoryClassStr() {
        return loggerFactory.getClass().getName();
    }

    private static ILoggerFactory chooseFactory() {
        try {
            // Fails with a LinkageError where the class is missing or has no runtime behind it,
            // and with a RuntimeException in a stub-only android.jar.
            Log.isLoggable("G.slf4j", Log.INFO);
            return new AndroidLoggerFactory();
        } catch (LinkageError | RuntimeException e) {
            return new ConsoleLoggerFactory();
        }
    }
}
