package com.dravivo.logging.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Collects what the java_logger subscriber hands to java.util.logging's "M2EE" logger. */
class JulRecorder extends Handler {

	final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	// java.util.logging holds its loggers weakly: kept here so the level and handler stay.
	private final Logger logger = Logger.getLogger("M2EE");

	static JulRecorder attach() {
		JulRecorder recorder = new JulRecorder();
		recorder.logger.setLevel(Level.ALL);
		recorder.logger.addHandler(recorder);
		return recorder;
	}

	boolean has(String part) {
		synchronized (lines) {
			return lines.stream().anyMatch(line -> line.contains(part));
		}
	}

	@Override
	public void publish(LogRecord record) {
		lines.add(record.getLevel() + " " + record.getMessage());
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
