/*
 * Writes the same message once at each SLF4J level, to show which levels the bound logging
 * configuration lets through.
 */
package org.zenritec.core.logging.slf4j;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerDemo {
	public static void main(String[] args) {
		Logger logger = LoggerFactory.getLogger(LoggerDemo.class);
		logger.error("hello");
		logger.debug("hello");
		logger.info("hello");
		logger.warn("hello");
		logger.trace("hello");

	}
}
