/*
 * Hands out one ConsoleLogger per name, creating it on first request and returning the cached
 * instance after that.
 */
package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;

public class ConsoleLoggerFactory implements ILoggerFactory {

    private final Map<String, ConsoleLogger> loggerMap;

    public ConsoleLoggerFactory() {
        loggerMap = new HashMap<String, ConsoleLogger>();
    }

    @Override
    public ConsoleLogger getLogger(final String name) {
        ConsoleLogger slogger = null;
        // Lookup and insert share one lock, so concurrent first requests for a name still yield a
        // single logger.
        synchronized (this) {
            slogger = loggerMap.get(name);
            if (slogger == null) {
                slogger = new ConsoleLogger(name);
                loggerMap.put(name, slogger);
            }
        }
        return slogger;
    }
}
