/*
 * Tests three subscriber types against real endpoints. A file subscriber rotates by size and
 * reports each archive to an observer, a syslog subscriber sends UDP datagrams to a local socket,
 * and a tcpjson subscriber streams JSON to a local server socket. Each test logs through a node
 * and calls shutdown before checking what arrived.
 */
package com.dravivo.logging.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogSubscriber;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubscribersTest {

	@TempDir
	File dir;

	@SuppressWarnings("deprecation")
	@Test
	void fileRotationKeepsNumberedArchivesAndTellsTheObserver() throws Exception {
		LogManager manager = new LogManager();
		File log = new File(dir, "rot.log");
		// Rotation at 200 bytes with max_rotate 2; the node is subscribed to it by hand below.
		LogSubscriber file = manager.createSubscriber(new JSONObject().put("name", "file").put("type", "file")
				.put("filename", log.getPath()).put("max_size", 200).put("max_rotate", 2));
		List<Object> archived = new ArrayList<Object>();
		// Observers of the subscriber get each archived File as the notify argument.
		file.addObserver((o, arg) -> archived.add(arg));
		ILogNode node = manager.getLogNode("Rot");
		node.subscribe(file, LogLevel.INFO);
		manager.start();
		for (int i = 0; i < 40; i++)
			node.info("message number " + i + " with some padding");
		manager.shutdown();

		String base = log.getCanonicalPath();
		// Archives .0 to .2 must exist and .3 must not, so with max_rotate 2 three numbered
		// archives are kept.
		for (int i = 0; i <= 2; i++)
			assertTrue(new File(base + "." + i).isFile(), "missing archive " + i);
		assertFalse(new File(base + ".3").exists());
		// The live file must be non-empty but under 400 bytes, twice the rotation size.
		assertTrue(log.length() > 0 && log.length() < 400);
		assertFalse(archived.isEmpty());
		assertEquals(new File(base + ".0"), archived.get(0));
	}

	@Test
	void syslogSendsDatagramsToTheListener() throws Exception {
		// Port 0 lets the system pick a free loopback port. Receives time out after five seconds,
		// so a lost datagram fails the test instead of hanging it.
		try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			listener.setSoTimeout(5000);
			LogManager manager = new LogManager();
			manager.createSubscriber(new JSONObject().put("name", "syslog").put("type", "syslog").put("autosubscribe", "INFO")
					.put("host", "127.0.0.1").put("port", listener.getLocalPort()).put("facility", "LOCAL0").put("prefix", "app"));
			ILogNode node = manager.getLogNode("Net");
			manager.start();
			node.debug("not sent");
			node.info("hello");
			// A message with two lines goes out as one datagram per line, each tagged (i/n).
			node.warn("two\nlines");
			manager.shutdown();

			// The priority is facility times 8 plus severity: LOCAL0 is 16, so INFO (6) gives 134
			// and WARNING (4) gives 132.
			assertEquals("<134> app: INFO - Net: hello", receive(listener));
			assertEquals("<132> app: WARNING - Net: (1/2) two", receive(listener));
			assertEquals("<132> app: WARNING - Net: (2/2) lines", receive(listener));
		}
	}

	@Test
	void tcpjsonStreamsJsonLinesToTheListener() throws Exception {
		// With a backlog of 1, the subscriber's connection waits until accept runs after shutdown,
		// and what it sent stays buffered in the socket.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			LogManager manager = new LogManager();
			manager.createSubscriber(new JSONObject().put("name", "tcp").put("type", "tcpjson").put("autosubscribe", "INFO")
					.put("host", "127.0.0.1").put("port", listener.getLocalPort()));
			ILogNode node = manager.getLogNode("Net");
			manager.start();
			node.info("over tcp");
			manager.shutdown();

			try (Socket socket = listener.accept()) {
				socket.setSoTimeout(5000);
				Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
				StringBuilder sb = new StringBuilder();
				// Reads one char at a time until the message text has been seen and the buffer
				// ends with the comma after a log line, or until the stream ends.
				while (!(sb.toString().contains("over tcp") && sb.toString().endsWith("},"))) {
					int c = in.read();
					if (c < 0)
						break;
					sb.append((char) c);
				}
				assertTrue(sb.toString().startsWith("{loglines:[{"), sb.toString());
				// Parses the last object, dropping the trailing comma.
				JSONObject line = new JSONObject(sb.substring(sb.lastIndexOf("{"), sb.length() - 1));
				assertEquals("Net", line.getString("node"));
				assertEquals("INFO", line.getString("level"));
				assertEquals("over tcp", line.getString("message"));
			}
		}
	}

	private static String receive(DatagramSocket socket) throws Exception {
		// A datagram longer than 2048 bytes would be cut to fit this buffer.
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength());
	}
}
