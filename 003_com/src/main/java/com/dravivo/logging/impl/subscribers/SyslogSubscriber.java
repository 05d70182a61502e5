/*
 * Sends log messages as UDP datagrams in syslog form. The constructor resolves the host (default:
 * local host), reads the port (default 514) and the facility name, adding "LOG_" when missing, and
 * reads the prefix. It then opens an unbound datagram socket and precomputes a priority tag for
 * each level. processMessage builds a line prefix from the priority tag, the configured prefix,
 * the level and the node. Multi-line messages and exception traces are split into numbered parts
 * "(i/n)", each sent as its own datagram of at most 1024 bytes.
 */
package com.dravivo.logging.impl.subscribers;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.LoggingException;
import com.dravivo.logging.impl.ExceptionBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyslogSubscriber extends LogSubscriber {

	private InetAddress host;
	private Integer port;
	private Facility facility;
	private final String prefix;
	/**
	 * Filled once in the constructor with entries for six levels; NONE has no entry.
	 */
	private final Map<LogLevel, String> priorityCache = new HashMap<LogLevel, String>();
	private DatagramSocket socket;

	/**
	 * Declared in syslog facility-code order, so the ordinal is the code: LOG_KERN 0, LOG_USER 1,
	 * LOG_LOCAL0 16.
	 */
	public enum Facility {
		LOG_KERN, LOG_USER, LOG_MAIL, LOG_DAEMON, LOG_AUTH, LOG_SYSLOG, LOG_LPR, LOG_NEWS, LOG_UUCP, LOG_CRON, LOG_AUTHPRIV, LOG_FTP, LOG_NTP, LOG_LOGAUDIT, LOG_LOGALERT, LOG_CLOCK, LOG_LOCAL0, LOG_LOCAL1, LOG_LOCAL2, LOG_LOCAL3, LOG_LOCAL4, LOG_LOCAL5, LOG_LOCAL6, LOG_LOCAL7
	}

	private enum Level {
		/**
		 * Ordinals match syslog severities, from LOG_EMERG 0 to LOG_DEBUG 7.
		 */
		LOG_EMERG, LOG_ALERT, LOG_CRIT, LOG_ERR, LOG_WARNING, LOG_NOTICE, LOG_INFO, LOG_DEBUG
	}

	public SyslogSubscriber(String name, LogLevel autosubscribeLevel, ILogNode logger, JSONObject params) throws JSONException {
		super(name, autosubscribeLevel);

		if (params == null)
			throw new IllegalArgumentException("SyslogSubscriber needs parameters (host,port,facility,prefix)");

		// With a null default, optString returns null when "host" is absent, which selects the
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
				logger.warn("No host specified for SyslogSubscriber, using default value: localhost");
			}
			catch (UnknownHostException e) {
				throw new LoggingException("Unable to set default localhost value for SyslogSubscriber", e);
			}
		}
		port = params.has("port") ? params.getInt("port") : null;
		if (port == null) {
			port = 514;
			logger.warn("No port specified for SyslogSubscriber, using default value: 514");
		}
		// getString throws JSONException when "facility" is missing. A value "LOCAL0" becomes
		// "LOG_LOCAL0".
		String facilityname = params.getString("facility");
		if (!facilityname.startsWith("LOG_"))
			facilityname = "LOG_" + facilityname;

		try {
			facility = Facility.valueOf(facilityname);
		}
		catch (IllegalArgumentException iae) {
			// The unknown name is reported in the message only, and the IllegalArgumentException
			// is not attached as the cause.
			throw new LoggingException("Unknown syslog facility string: " + facilityname);
		}

		prefix = params.getString("prefix");

		try {
			socket = new DatagramSocket();
		}
		catch (SocketException e) {
			throw new LoggingException("Unable to open Datagram Socket for SyslogSubscriber", e);
		}

		// Must run after facility is set; later messages read only this cache.
		updatePriorityCache(this.facility);

		logger.debug(getDescription());
	}

	// syslog priority value is facility * 8 + severity
	private void updatePriorityCache(Facility facility) {
		// Example: LOG_LOCAL0 gives 16 * 8 = 128, so ERROR (LOG_ERR, 3) is tagged "<131> ". TRACE
		// and DEBUG share the LOG_DEBUG severity.
		int facilitynr = facility.ordinal() * 8;
		priorityCache.put(LogLevel.TRACE, "<" + (facilitynr + Level.LOG_DEBUG.ordinal()) + "> ");
		priorityCache.put(LogLevel.DEBUG, "<" + (facilitynr + Level.LOG_DEBUG.ordinal()) + "> ");
		priorityCache.put(LogLevel.INFO, "<" + (facilitynr + Level.LOG_INFO.ordinal()) + "> ");
		priorityCache.put(LogLevel.WARNING, "<" + (facilitynr + Level.LOG_WARNING.ordinal()) + "> ");
		priorityCache.put(LogLevel.ERROR, "<" + (facilitynr + Level.LOG_ERR.ordinal()) + "> ");
		priorityCache.put(LogLevel.CRITICAL, "<" + (facilitynr + Level.LOG_CRIT.ordinal()) + "> ");
	}

	@Override
	public void processMessage(LogMessage msg) {

		if (msg.message == null && msg.cause == null)
			return;

		if (msg.message != null) {
			StringBuilder prefixString = new StringBuilder();
			prefixString.append(this.priorityCache.get(msg.level));
			prefixString.append(prefix).append(": ");
			prefixString.append(msg.level.toString()).append(" - ");
			prefixString.append(msg.prefix).append(": ");

			// split drops trailing empty strings, so "a\nb\n" gives two parts, "(1/2) a" and
			// "(2/2) b". A single line is sent whole, without a counter.
			String[] messageLines = msg.message.toString().split("\\n");
			if (messageLines.length == 1) {
				StringBuilder message = new StringBuilder(prefixString.toString());
				message.append(msg.message.toString());
				sendUDP(message.toString());
			}
			else {
				for (int i = 0; i < messageLines.length; i++) {
					StringBuilder sbMessage = new StringBuilder(prefixString.toString());
					sbMessage.append("(").append(i + 1).append("/").append(messageLines.length).append(") ").append(
							messageLines[i]);
					sendUDP(sbMessage.toString());
				}
			}
		}

		if (msg.cause != null) {

			StringBuilder sb = new StringBuilder();
			sb.append(this.priorityCache.get(msg.level));
			sb.append(prefix).append(": ");
			sb.append(msg.level.toString()).append(" - ");
			sb.append(msg.prefix).append(": ");
			String linePrefix = sb.toString();

			StringBuilder trace = new StringBuilder();
			// The trace is built in its own builder so that the line prefix can be added to each
			// split line.
			ExceptionBuilder.buildException(trace, msg.cause);
			String[] tracelines = trace.toString().split("\\n");
			int numlines = tracelines.length;
			for (int i = 0; i < numlines; i++) {
				sb = new StringBuilder(linePrefix);
				sb.append("(").append(i + 1).append("/").append(numlines).append(") ").append(tracelines[i]);
				sendUDP(sb.toString());
			}

		}
	}

	private void sendUDP(String message) {
		byte[] msgbyte = message.getBytes();

		// getBytes uses the platform default charset; bytes past the first 1024 are not sent.
		int length = msgbyte.length;
		if (length > 1024)
			length = 1024;

		DatagramPacket packet = new DatagramPacket(msgbyte, length, host, port);
		try {
			this.socket.send(packet);
		}
		catch (IOException e) {
			// A failed send prints the stack trace and drops that datagram; any remaining parts
			// are still sent.
			e.printStackTrace();
		}
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder("Logging to unix syslog, host: ").append(host.getHostAddress()).append(
				":").append(port);
		sb.append(" facility: ").append(facility).append(" prefix: ").append(prefix);
		return sb.toString();
	}

}
