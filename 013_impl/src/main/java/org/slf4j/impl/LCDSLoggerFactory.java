/*
 * Hands out SLF4J loggers backed by Flex log categories, building one adapter per name on first
 * request and reusing it afterwards.
 */
package org.slf4j.impl;

import flex.messaging.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class LCDSLoggerFactory implements ILoggerFactory
{

    /**
     * Cache keyed by the requested name; it is only read or written inside the synchronized block
     * in getLogger.
     */
    Map<String, Logger> loggerMap = new HashMap<String, Logger>();

    private static final String HIBERNATE_PREFIX = "Hibernate.";

    public Logger getLogger(String name)
    {
        synchronized (this)
        {
            Logger logger = loggerMap.get(name);
            if (logger == null)
            {
                String category = name;
                // For example, "org.hibernate.SQL" maps to category "Hibernate.org.hibernate.SQL".
                if (name.startsWith("org.hibernate"))
                {
                    category = HIBERNATE_PREFIX + name;
                }
                flex.messaging.log.Logger lcdsLogger = Log.getLogger(category);
                // The adapter keeps the unprefixed name.
                logger = new LCDSLoggerAdapter(lcdsLogger, name);
                loggerMap.put(name, logger);
            }
            return logger;
        }
    }
}
