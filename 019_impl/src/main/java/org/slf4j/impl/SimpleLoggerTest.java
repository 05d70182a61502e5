/*
 * Test that logs one message per SLF4J level, then sets the logger's level field to debug and logs
 * the same five messages again.
 */
package org.slf4j.impl;

import com.sta.mlogger.MLogger;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleLoggerTest {

    private void log(Logger log) {

        log.error("Error-Test");
        log.warn("Warn-Test");
        log.info("Info-Test");
        log.debug("Debug-Test");
        log.trace("Trace-Test");
    }

    @Test
    public void testSimpleLogger() {

        MLogger.inf("Version: " + MLogger.getVersion());
        // The later cast requires the binding to return a SimpleLogger here.
        Logger log = LoggerFactory.getLogger(getClass());

        log(log);

        MLogger.inf("---");
        // Change the log level directly on the logger and log again
        ((SimpleLogger) log).currentLogLevel = SimpleLogger.LOG_LEVEL_DEBUG;
        log(log);
    }
}
