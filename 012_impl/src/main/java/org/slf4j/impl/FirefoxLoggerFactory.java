package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Implementation of ILoggerFactory that hands out one {@link FirefoxLogger} per name.
 */
public class FirefoxLoggerFactory implements ILoggerFactory {

	/**
	 * Each factory has its own map, so sharing holds only within one instance.
	 */
	static final FirefoxLoggerFactory INSTANCE = new FirefoxLoggerFactory();

	/** The {@link Logger}s created so far, keyed by logger name. */
	Map loggerMap;

	public FirefoxLoggerFactory() {
		loggerMap = new HashMap();
	}

	public Logger getLogger(String name) {
		Logger slogger;
		// The lock spans lookup and insert, so concurrent callers for one name always get the same
		// logger.
		synchronized (this) {
			slogger = (Logger) loggerMap.get(name);

			if (slogger == null) {
				slogger = new FirefoxLogger(name);

				loggerMap.put(name, slogger);
			}
		}

		return slogger;
	}
}
