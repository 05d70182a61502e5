/*
 * Redirects System.err into a buffer, logs one message per level through SLF4J's LoggerFactory,
 * and checks the captured lines for level label, logger name, formatted text and stack trace.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FirefoxLoggerTest {

	@Test
	void messagesReachTheStandInConsoleWithLevelAndName() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Logger logger = LoggerFactory.getLogger("fx.test");
			// Asking the factory twice for the same name must return the same logger.
			assertSame(logger, LoggerFactory.getLogger("fx.test"));
			logger.trace("t {}", 1);
			logger.debug("d");
			logger.info("i {} {}", "a", "b");
			logger.warn("w {}", 2, 3, 4);
			logger.error("e", new IllegalStateException("boom"));
		} finally {
			System.setErr(err);
		}
		// Entries 0 to 4 hold the five messages in call order; entry 5 is the first line of the
		// stack trace printed after the error message.
		String[] lines = out.toString().split("\\R");
		assertEquals("DEBUG fx.test - t 1", lines[0]);
		assertEquals("DEBUG fx.test - d", lines[1]);
		assertEquals("INFO fx.test - i a b", lines[2]);
		assertEquals("WARN fx.test - w 2", lines[3]);
		assertEquals("ERROR fx.test - e", lines[4]);
		assertTrue(lines[5].contains("IllegalStateException: boom"), lines[5]);
	}
}
