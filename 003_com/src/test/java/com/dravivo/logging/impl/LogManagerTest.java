/*
 * Tests the manager end to end: subscribers come from JSON requests (name, type, autosubscribe
 * level and type-specific keys), nodes are fetched by name, and messages are logged. Shutdown runs
 * before any assertion, so the queue has been delivered. One test swaps the standard streams to
 * check console and java_logger level filtering. One uses a file subscriber to check draining and
 * critical retention, and one checks refused requests and a repeated start.
 */
package com.dravivo.logging.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LoggingException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogManagerTest {

	@TempDir
	File dir;

	@Test
	void consoleAndJavaLoggerGetWhatTheirLevelAllows() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		JulRecorder jul = JulRecorder.attach();
		try {
			// Swapped before any subscriber exists and restored in finally, so a failing step
			// cannot leave the streams redirected.
			System.setOut(new PrintStream(out, true));
			System.setErr(new PrintStream(err, true));
			LogManager manager = new LogManager();
			ILogNode node = manager.getLogNode("App");
			manager.createSubscriber(new JSONObject().put("name", "console").put("type", "console").put("autosubscribe", "INFO"));
			manager.createSubscriber(new JSONObject().put("name", "jul").put("type", "java_logger").put("autosubscribe", "WARNING"));
			manager.start();
			// Below the console's INFO level and the java_logger's WARNING level, so it must
			// appear nowhere.
			node.debug("hidden");
			node.info("shown");
			// At ERROR the console writes to standard error with the cause's stack trace, and
			// java_logger records the line as SEVERE.
			node.error("failed", new IllegalStateException("bad state"));
			manager.shutdown();
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		assertTrue(out.toString().contains("INFO - App: shown"), out.toString());
		assertFalse(out.toString().contains("hidden"));
		assertTrue(err.toString().contains("ERROR - App: failed"), err.toString());
		assertTrue(err.toString().contains("java.lang.IllegalStateException: bad state"));
		assertTrue(jul.has("SEVERE") && jul.has("ERROR - App: failed"), jul.lines.toString());
		assertFalse(jul.has("App: shown"));
	}

	@Test
	void shutdownDrainsTheQueueAndCriticalMessagesAreKept() throws Exception {
		LogManager manager = new LogManager();
		File log = new File(dir, "app.log");
		manager.createSubscriber(new JSONObject().put("name", "file").put("type", "file").put("autosubscribe", "TRACE").put("filename", log.getPath()));
		ILogNode node = manager.getLogNode("App");
		// Queued before the thread runs; shutdown delivers every one of them.
		for (int i = 0; i < 300; i++)
			node.trace("line " + i);
		// Critical messages are also kept by the manager and read back below with
		// getCriticalMessages.
		node.critical("disk gone");
		manager.start();
		manager.shutdown();

		List<String> lines = Files.readAllLines(log.toPath());
		assertTrue(lines.stream().anyMatch(l -> l.endsWith("TRACE - App: line 299")));
		// All 300 trace lines, not only the last one, must reach the file.
		assertEquals(300, lines.stream().filter(l -> l.contains("TRACE - App: line ")).count());
		assertTrue(lines.stream().anyMatch(l -> l.endsWith("CRITICAL - App: disk gone")));
		List<LogMessage> critical = manager.getCriticalMessages();
		assertEquals(1, critical.size());
		assertEquals("disk gone", critical.get(0).message);
	}

	@Test
	void badSubscriberRequestsAreRefused() {
		LogManager manager = new LogManager();
		manager.createSubscriber(new JSONObject().put("name", "c").put("type", "console"));
		// A second subscriber with an existing name is refused.
		assertThrows(LoggingException.class, () -> manager.createSubscriber(new JSONObject().put("name", "c").put("type", "console")));
		// An unknown subscriber type is refused.
		assertThrows(LoggingException.class, () -> manager.createSubscriber(new JSONObject().put("name", "x").put("type", "pigeon")));
		// A request without a name is refused.
		assertThrows(LoggingException.class, () -> manager.createSubscriber(new JSONObject().put("type", "console")));
		manager.start();
		// Starting an already started manager is refused as well.
		assertThrows(LoggingException.class, manager::start);
		manager.shutdown();
	}
}
