/*
 * Appends log messages to a file that is rotated by size. The constructor reads filename, max_size
 * (default 2 MiB) and max_rotate (default 10) from the JSON parameters and opens the file for
 * appending. It counts the file's current length as already written and rotates at once if the
 * file is full. processMessage rotates first when the count is over the limit, then writes the
 * text line and the exception line and flushes. rotate shifts the numbered copies, reopens the
 * file and resets the count, then notifyAdminHandler waits for an observer to pass the archived
 * file to.
 */
package com.dravivo.logging.impl.subscribers;

import com.dravivo.logging.ILogNode;
import com.dravivo.logging.LogLevel;
import com.dravivo.logging.LogMessage;
import com.dravivo.logging.LogSubscriber;
import com.dravivo.logging.impl.ExceptionBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSubscriber extends LogSubscriber {

	private final File logfile;
	private FileWriter fw;
	private Long maxSize;
	private Integer maxRotate;
	/**
	 * Starts from the file's existing length and grows by the string length of each line written.
	 */
	private long byteswritten = 0;
	private final ILogNode logger;
	private final static String LINE_SEPARATOR = System.getProperty("line.separator");

	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");

	public FileSubscriber(String name, LogLevel autoSubscribeLevel, ILogNode logger, JSONObject params) throws IOException, JSONException {
		super(name, autoSubscribeLevel);
		this.logger = logger;

		if (params == null)
			throw new IllegalArgumentException("FileSubscriber needs parameters (filename,max_size,max_rotation)");

		String filename = params.getString("filename");
		logfile = new File(filename.trim());

		// Only the absolute path is compared, so a relative name that resolves under these
		// directories also triggers the warning.
		if (logfile.getAbsolutePath().startsWith("/tmp/")
				|| logfile.getAbsolutePath().startsWith("/var/tmp/"))
			logger.warn("FileSubscriber: logging to insecure file location /tmp or /var/tmp");

		maxSize = params.has("max_size") ? params.getLong("max_size") : null;
		if (maxSize == null) {
			// 2 * 1024 * 1024 = 2097152, which getDescription shows as 2048KiB.
			maxSize = 2 * 1024 * 1024L;
			logger.debug("FileSubscriber: no max_size specified, using default value: 2048 KB");
		}
		maxRotate = params.has("max_rotate") ? params.getInt("max_rotate") : null;
		if (maxRotate == null) {
			maxRotate = 10;
			logger.debug("FileSubscriber: no max_rotate specified, using default value: 10");
		}
		fw = new FileWriter(logfile, true);
		byteswritten = logfile.length();
		// Startup uses >= and needs maxRotate > 0. For example, a 2097152-byte file rotates here,
		// while processMessage rotates only once the count goes above the limit.
		if (byteswritten >= maxSize && maxRotate > 0)
			rotate();

		logger.info(getDescription());
	}

	@Override
	public void processMessage(LogMessage msg) {

		if (msg.message == null && msg.cause == null)
			return;

		// The check happens before writing, so one message can push the count past maxSize; the
		// next message triggers the rotation.
		if (byteswritten > maxSize)
			rotate();

		String timestamp = this.sdf.format(new Date(msg.timestamp));

		try {
			if (msg.message != null) {
				StringBuilder message = new StringBuilder();
				message.append(timestamp);
				message.append(msg.level.toString()).append(" - ");
				message.append(msg.prefix).append(": ");
				message.append(msg.message).append(LINE_SEPARATOR);
				fw.write(message.toString());
				byteswritten += message.length();
			}
			if (msg.cause != null) {
				StringBuilder cause = new StringBuilder();
				cause.append(timestamp);
				cause.append(msg.level.toString()).append(" - ");
				cause.append(msg.prefix).append(": ");
				ExceptionBuilder.buildException(cause, msg.cause);
				cause.append(LINE_SEPARATOR);
				fw.write(cause.toString());
				byteswritten += cause.length();
			}
			fw.flush();
		}
		catch (IOException e) {
			logger.error(e);
		}

	}

	private synchronized void rotate() {

		try {
			fw.close();
			String realFileName = logfile.getCanonicalPath();
			// With maxRotate 10 this is "<path>.10", which is dropped to make room for the shift
			// below.
			File oldest = new File(realFileName + '.' + maxRotate);
			if (oldest.isFile())
				oldest.delete();

			// Trace with maxRotate 2: delete log.2, then log.1 becomes log.2, log.0 becomes log.1,
			// and finally the live log becomes log.0.
			for (int i = maxRotate; i >= 0; i--) {
				File inbetween;
				if (i == 0)
					inbetween = logfile;
				else
					inbetween = new File(realFileName + '.' + (i - 1));

				if (inbetween.isFile())
					inbetween.renameTo(new File(realFileName + '.' + i));
			}
			// Reopened in append mode at the original path, and the byte count restarts from zero.
			fw = new FileWriter(logfile, true);
			byteswritten = 0L;
			// When no observer is attached this can block the writing thread for up to 100 polls
			// of 100 ms, about 10 seconds.
			notifyAdminHandler();
		}
		catch (IOException e) {
			logger.error(e);
		}

	}

	private void notifyAdminHandler() throws IOException {

		// check if any observer is currently connected
		// wait max 10s, if no observers still connected then return
		boolean hasObserver = (countObservers() != 0);
		int i = 0;
		while (!hasObserver && i < 100) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				// The interrupt is logged and kept for the caller, and polling stops.
				logger.error(e);
				// Restoring the interrupt flag lets the caller still see the interruption after
				// polling stops.
				Thread.currentThread().interrupt();
				break;
			}
			hasObserver = (countObservers() != 0);
			i++;
		}

		if (hasObserver) {
			setChanged();
			// After rotation the ".0" file holds the content that was just moved out of the live
			// file.
			File archivedLogFile = new File(logfile.getCanonicalPath() + "."
					+ 0);
			notifyObservers(archivedLogFile); // pass the just archived log file
		}
		else {
			logger.debug("No observers found, no notification of log rotation will be sent");
		}
	}

	@Override
	public String getDescription() {
		// maxSize / 1024 is integer division, so a 1500-byte limit shows as 1KiB.
		return "Logging to file: " + logfile + ", max size: " + (maxSize / 1024) + "KiB, max rotation: " + maxRotate;
	}

	public File getFile() {
		return logfile;
	}

}
