/*
 * Checks that LoggerFactory is bound to LoggerFactoryImpl and that its loggers print to stdout as
 * "LEVEL name - message". Stdout is swapped for a buffer while three messages are logged, then
 * restored.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LoggerFactoryImplTest {

	@Test
	void messagesReachTheConsoleFormattedWithLevelAndName() {
		assertInstanceOf(LoggerFactoryImpl.class, LoggerFactory.getILoggerFactory());
		Logger logger = LoggerFactory.getLogger("demo.App");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			logger.debug("{} of {}", 1, 2);
			// "x" fills the placeholder and the trailing exception's trace follows the line.
			logger.warn("failed {}", "x", new IllegalStateException("boom"));
			logger.error("raw {}", new RuntimeException("bad"));
		} finally {
			System.setOut(stdout);
		}
		String text = out.toString();
		String[] lines = text.split("\\R");
		assertEquals("DEBUG demo.App - 1 of 2", lines[0]);
		assertEquals("WARN demo.App - failed x", lines[1]);
		// The first line of a stack trace is the exception's class and message.
		assertEquals("java.lang.IllegalStateException: boom", lines[2]);
		// A lone exception argument is taken as the throwable, so "{}" stays unfilled and the
		// trace follows at once.
		assertTrue(text.contains("ERROR demo.App - raw {}\njava.lang.RuntimeException: bad"), text);
	}
}
