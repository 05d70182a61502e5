package com.galbevo.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Hands out one Logger per name. The level of every logger comes from the system property
 * "galbevo.logging.level" (TRACE, DEBUG, INFO, WARN or ERROR; INFO when unset), read when the
 * logger is first made.
 */
public final class LoggerFactory {

    public static final String LEVEL_PROPERTY = "galbevo.logging.level";

    private static final ConcurrentMap<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();

    private LoggerFactory() {
    }

    public static Logger getLogger(final String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            final Logger created = new Logger(name, level(System.getProperty(LEVEL_PROPERTY, "INFO")));
            logger = LOGGERS.putIfAbsent(name, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }

    private static int level(final String name) {
        switch (name.trim().toUpperCase()) {
            case "TRACE":
                return Logger.TRACE;
            case "DEBUG":
                return Logger.DEBUG;
            case "WARN":
                return Logger.WARN;
            case "ERROR":
                return Logger.ERROR;
            default:
                return Logger.INFO;
        }
    }
}
