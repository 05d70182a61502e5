/*
 * Starts an OSGi framework found through ServiceLoader, runs the bundle activator on its context,
 * and reads back through LogReaderService what the logger wrote. It checks that messages are
 * dropped before any activator runs, and that each SLF4J level maps to the matching OSGi level
 * once one does.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogReaderService;
import org.osgi.service.log.LogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EclipseLogLoggerTest {

    @Test
    void messagesReachTheEquinoxLogAtItsLevels(@TempDir Path storage) throws Exception {
        Logger logger = LoggerFactory.getLogger("eclipse.test");
        // Every name yields the same logger instance.
        assertSame(logger, LoggerFactory.getLogger("another.name"));
        // No activator has run yet: nothing to write to.
        assertFalse(logger.isErrorEnabled());
        logger.error("dropped");

        // The storage directory is a per-run temp dir. The history size lets the reader return
        // earlier entries, and the DEBUG log level keeps the trace message, which goes out at
        // debug.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
                .newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(),
                        "equinox.log.history.max", "100", "org.osgi.service.log.admin.loglevel", "DEBUG"));
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            new EquinoxSLF4JBundleActivator().start(context);
            IllegalStateException boom = new IllegalStateException("boom");
            // Trace has no OSGi level, so this is expected as LOG_DEBUG.
            logger.trace("t {}", 1);
            logger.info("i {} {}", "a", "b");
            logger.warn("w");
            // boom follows the one filled placeholder, so it becomes the entry's exception.
            logger.error("e {}", "x", boom);

            LogReaderService reader = context.getService(context.getServiceReference(LogReaderService.class));
            List<LogEntry> entries = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (LogEntry entry : Collections.list(reader.getLog())) {
                // Newest first; the framework's own events are logged under "Events.*".
                if (!entry.getLoggerName().startsWith("Events.")) {
                    // Inserting at the front reverses the newest-first order, so both lists end up
                    // in call order.
                    entries.add(0, entry);
                    seen.add(0, entry.getLevel() + " " + entry.getMessage());
                }
            }
            assertEquals(List.of(LogService.LOG_DEBUG + " t 1", LogService.LOG_INFO + " i a b",
                    LogService.LOG_WARNING + " w", LogService.LOG_ERROR + " e x"), seen);
            // The fourth entry, in call order, is the error.
            assertSame(boom, entries.get(3).getException());
        } finally {
            framework.stop();
            // The wait is capped at ten seconds, so a stuck shutdown cannot hang the run.
            framework.waitForStop(10000);
        }
    }
}
