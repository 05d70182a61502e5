/*
 * Redirects System.out into a buffer, logs one message per level through SLF4J, and checks that
 * Muffero printed each as a line of level, name and message, with the stack trace after the error.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MufferoLoggerAdapterTest {

    @Test
    void messagesReachMufferoAtItsLevels() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            Logger logger = LoggerFactory.getLogger("muffero.test");
            logger.trace("t {}", 1);
            logger.debug("d");
            logger.info("i {} {}", "a", "b");
            // Only the first argument fills the single {}; 3 and 4 are ignored, which gives "w 2".
            logger.warn("w {}", 2, 3, 4);
            logger.error("e", new IllegalStateException("boom"));
        } finally {
            System.setOut(out);
        }
        String[] lines = captured.toString().split("\\R");
        // Trace is printed with the DEBUG label because the adapter sends it to Muffero's debug
        // method.
        assertEquals("DEBUG muffero.test - t 1", lines[0]);
        assertEquals("DEBUG muffero.test - d", lines[1]);
        assertEquals("INFO muffero.test - i a b", lines[2]);
        assertEquals("WARN muffero.test - w 2", lines[3]);
        assertEquals("ERROR muffero.test - e", lines[4]);
        assertTrue(lines[5].contains("IllegalStateException: boom"), lines[5]);
    }
}
