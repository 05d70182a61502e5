/*
 * Tests the SLF4J binding backed by the galbevo logger. Output is captured by swapping System.err
 * around the calls, then checked for level, thread name, logger name and filled text. It also
 * checks that the level property opens TRACE and that MDC and markers work through the SLF4J API.
 */
package com.galbevo.logging.slf4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

class Slf4jLoggerTest {

    /**
     * Restores System.err in finally. The galbevo Logger reads System.err on each call, so the
     * swapped stream receives the output.
     */
    private static String capture(final Runnable calls) {
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            calls.run();
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    @Test
    void messagesReachGalbevoAtTheirLevel() {
        final Logger logger = LoggerFactory.getLogger("com.example.Shop");
        final String out = capture(() -> {
            logger.debug("hidden {}", 1);
            logger.info("sold {} of {}", 3, "apples");
            // The exception left over after the one placeholder is printed as a stack trace.
            logger.error("failed {}", "order", new IllegalStateException("no stock"));
        });
        assertEquals("com.example.Shop", logger.getName());
        // With the property unset the level is INFO, so debug is off.
        assertFalse(logger.isDebugEnabled());
        assertFalse(out.contains("hidden"));
        // capture runs the calls on the calling thread, whose name appears as [main].
        assertTrue(out.contains(" INFO [main] com.example.Shop - sold 3 of apples"), out);
        assertTrue(out.contains(" ERROR [main] com.example.Shop - failed order"), out);
        assertTrue(out.contains("java.lang.IllegalStateException: no stock"), out);
    }

    @Test
    void levelPropertyOpensTrace() {
        // Set before this name's logger is first made, because the galbevo factory reads the
        // property only then; a new name avoids reusing a cached INFO logger.
        System.setProperty(com.galbevo.logging.LoggerFactory.LEVEL_PROPERTY, "TRACE");
        try {
            final Logger logger = LoggerFactory.getLogger("com.example.Trace");
            final String out = capture(() -> logger.trace("step {}", 1));
            assertTrue(logger.isTraceEnabled());
            assertTrue(out.contains(" TRACE [main] com.example.Trace - step 1"), out);
        } finally {
            System.clearProperty(com.galbevo.logging.LoggerFactory.LEVEL_PROPERTY);
        }
    }

    @Test
    void mdcAndMarkersWork() {
        MDC.put("user", "ann");
        assertEquals("ann", MDC.get("user"));
        MDC.remove("user");
        assertNull(MDC.get("user"));

        final Marker audit = MarkerFactory.getMarker("AUDIT");
        assertEquals("AUDIT", audit.getName());
        assertTrue(MarkerFactory.getMarker("AUDIT") == audit);
        // The marker is accepted and leaves the printed line unchanged.
        final String out = capture(() -> LoggerFactory.getLogger("audit").warn(audit, "seen {}", "x"));
        assertTrue(out.contains(" WARN [main] audit - seen x"), out);
    }
}
