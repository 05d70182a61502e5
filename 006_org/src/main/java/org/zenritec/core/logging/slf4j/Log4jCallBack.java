/*
 * Optional hooks given a Log4j level and message; both defaults do nothing.
 */
package org.zenritec.core.logging.slf4j;

import org.apache.logging.log4j.Level;

public interface Log4jCallBack {

	default void call(Level level, String msg, Object... args) {

	}

	default void call(Level level, String msg, Throwable t) {

	}
}
