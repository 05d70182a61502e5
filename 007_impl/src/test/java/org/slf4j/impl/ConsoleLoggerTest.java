/*
 * Without the Android runtime, the binder falls back to ConsoleLogger. The test swaps System.out
 * for a buffer to read what is printed, and restores it in finally so that later output is not
 * lost.
 */
package org.slf4j.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs outside Robolectric, where android.util.Log has no runtime behind it. */
public class ConsoleLoggerTest {

    @Test
    public void withoutAndroidTheConsoleLoggerPrintsToStdout() {
        final Logger logger = LoggerFactory.getLogger("demo.Console");
        assertTrue(logger instanceof ConsoleLogger);
        final PrintStream stdout = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            logger.info("{} and {}", "a", "b");
            // Exactly two lines are expected: this formatted debug call and the trace call print
            // nothing, while the plain debug call below does.
            logger.debug("formatted {}", "dropped");
            logger.debug("plain");
            logger.trace("dropped");
        } finally {
            System.setOut(stdout);
        }
        final String[] lines = out.toString().split("\n");
        assertEquals(2, lines.length);
        // Each line holds the right-aligned level, the logger name, the padded thread name in
        // brackets, then the message.
        assertTrue(lines[0], lines[0].matches(".*:   INFO demo\\.Console +\\[main +\\]   a and b"));
        assertTrue(lines[1], lines[1].matches(".*:  DEBUG demo\\.Console +\\[main +\\]   plain"));
    }
}
