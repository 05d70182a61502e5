/*
 * Streams log messages as JSON objects over one TCP connection opened in the constructor. The host
 * defaults to the local host and the port to 31337. After connecting, the constructor writes the
 * opening text "{loglines:[", and each processMessage then appends one JSON object followed by a
 * comma. When the writer reports an error, the trouble flag is set, the writer is closed and the
 * subscriber is removed from the LogManager. Every later call returns at once.
 */
package com.dravivo.logging.impl.subscribers;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.LoggingException;
import com.dravivo.logging.impl.ExceptionBuilder;
import com.dravivo.logging.impl.LogManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class TCPJSONSubscriber extends LogSubscriber {

	private InetAddress host;
	private Integer port;
	private Socket socket;
	private PrintWriter out;
	/**
	 * Set only after a write error and never cleared, so the subscriber stays silent from then on.
	 */
	private boolean trouble = false;
	private final LogManager logManager;

	public TCPJSONSubscriber(String name, LogLevel autosubscribeLevel, LogManager logManager, ILogNode logger, JSONObject params) {
		super(name, autosubscribeLevel);

		this.logManager = logManager;

		if (params == null) {
			throw new LoggingException("TCPJSONSubscriber needs parameters (host,port)");
		}

		// With a null default, optString yields null when "host" is absent, which selects the
		// local-host branch.
		String hostname = params.optString("host", null);
		if (hostname != null) {
			try {
				host = InetAddress.getByName(hostname.trim());
			}
			catch (UnknownHostException e) {
				throw new LoggingException("Hostname " + hostname + " cannot be resolved to an IP address.", e);
			}
		}
		else {
			try {
				host = InetAddress.getLocalHost();
				logger.warn("No host specified for TCPJSONSubscriber, using default value: localhost");
			}
			catch (UnknownHostException e) {
				throw new LoggingException("Unable to set default localhost value for TCPJSONSubscriber", e);
			}
		}

		port = params.has("port") ? params.getInt("port") : null;
		if (port == null) {
			port = 31337;
			logger.warn("No port specified for TCPJSONSubscriber, using default value: 31337");
		}

		try {
			// Connecting blocks the constructor; any IOException here is rethrown as
			// LoggingException, so no subscriber is created.
			socket = new Socket(host, port);
			out = new PrintWriter(socket.getOutputStream());
			// The opening text stays in the PrintWriter's buffer until the first checkError call
			// flushes it.
			out.write("{loglines:[");
		}
		catch (IOException e) {
			throw new LoggingException("Unable to open TCP Socket for TCPJSONSubscriber", e);
		}

		logger.debug(getDescription());
	}

	@Override
	public void processMessage(LogMessage msg) {

		if (this.trouble) {
			return;
		}
		if (msg.message == null && msg.cause == null) {
			return;
		}

		JSONObject logline = new JSONObject();
		try {
			// Seconds come from integer division: a timestamp of 1500 ms gives "timestamp" 1 and
			// "timestampmillis" 1500.
			logline.put("timestamp", msg.timestamp / 1000);
			logline.put("timestampmillis", msg.timestamp);
			logline.put("node", msg.prefix);
			logline.put("level", msg.level.toString());

			if (msg.message != null) {
				logline.put("message", msg.message.toString());
			}
			if (msg.cause != null) {
				StringBuilder cause = new StringBuilder();
				ExceptionBuilder.buildException(cause, msg.cause);
				logline.put("cause", cause.toString());
			}
		}
		catch (JSONException e) {
			// Keys put before the failure remain, and that partly filled object is still written
			// below.
			System.err.println("Unable to generate JSON logline! " + e.getMessage());
		}

		this.out.write(logline.toString());
		// The comma follows every object, including the most recent one.
		this.out.write(',');

		// checkError also flushes, so each line leaves the buffer here; after an error the
		// subscriber closes its connection, goes silent and unregisters itself.
		if (out.checkError()) {
			this.trouble = true;
			this.out.close();
			// Removal goes by this subscriber's name through the LogManager passed to the
			// constructor.
			this.logManager.removeLogSubscriber(this.getName());
		}
	}

	@Override
	public String getDescription() {
		// Shows the resolved IP address rather than the configured host name.
		StringBuilder sb = new StringBuilder("Logging to TCP, host: ")
				.append(host.getHostAddress()).append(":").append(port);
		return sb.toString();
	}
}
