package org.slf4j.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.service.log.LogService;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * {linkplain ILoggerFactory Logger factory} that returns {linkplain Logger SLF4J Logger} implementation
 * wrappers around the OSGi {linkplain LogService Log Service}.
 */
public class OSGISlf4jLoggerFactory implements ILoggerFactory {
    private final Map<String, OSGISlf4jLoggerAdapter> loggerMap = new ConcurrentHashMap<>();
    private LogService oDelegate = null;

    /**
     * Retrieve a {@link Logger} bridged to the current {@linkplain LogService Log Service}.
     * One adapter is created and cached per name; the name itself is not passed to the adapter.
     */
    public Logger getLogger(String name) {
        if (loggerMap.get(name) == null) {
            synchronized (loggerMap) {
                // Re-checked inside the lock so two callers asking for the same name cannot both
                // create and store an adapter.
                if (loggerMap.get(name) == null) {
                    // create new logger adapter
                    OSGISlf4jLoggerAdapter slf4jLogger = new OSGISlf4jLoggerAdapter(oDelegate);
                    loggerMap.put(name, slf4jLogger);
                }
            }
        }
        return loggerMap.get(name);
    }

    /**
     * Set the delegated {@link LogService Log Service} or update all {@link OSGISlf4jLoggerAdapter Loggers}
     * based on a change to the Service instance.
     * 
     * @param delegate Log Service delegation
     */
    public void setDelegate(LogService delegate) {
        // Stored first so adapters created after this call start with the new service.
        this.oDelegate = delegate;

        // update delegate, accounting for any loggers already provided out
        synchronized (loggerMap) {
            // Runs under the same lock as adapter creation, so no adapter can be added while this
            // loop runs.
            for (OSGISlf4jLoggerAdapter adapter : loggerMap.values()) {
                adapter.setDelegate(delegate);
            }
        }
    }
}
