package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;

/**
 * Hands out one AndroidLogger per name; StaticLoggerBinder installs it where android.util.Log is
 * usable.
 */
public class AndroidLoggerFactory implements ILoggerFactory {

    private final Map<String, AndroidLogger> loggerMap = new HashMap<String, AndroidLogger>();

    @Override
    public synchronized AndroidLogger getLogger(final String name) {
        AndroidLogger logger = loggerMap.get(name);
        if (logger == null) {
            logger = new AndroidLogger(name);
            loggerMap.put(name, logger);
        }
        return logger;
    }
}
