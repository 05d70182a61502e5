/*
 * Bridges SLF4J logging calls into the galbevo logging library. Each instance resolves one galbevo
 * logger by name when it is built, and every SLF4J method delegates to that logger. The one- and
 * two-argument overloads pack their arguments into a new Object array, so they reach the same
 * array-taking galbevo method as the varargs overload. Throwable overloads hand the Throwable to
 * the galbevo Throwable overload instead. Level checks ask the wrapped logger, so whether a level
 * is on is decided entirely on the galbevo side.
 */
package com.galbevo.logging.slf4j;

import com.galbevo.logging.LoggerFactory;

import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * Adapts the SLF4J Logger interface onto com.galbevo.logging.Logger, so code written against
 * SLF4J logs through this library. Every overload accepts a Marker, but none forwards it. Marked
 * and unmarked calls therefore behave identically.
 */
public class Slf4jLogger implements Logger {
    
    /**
     * Set once in the constructor and never reassigned. Every level check and log call goes
     * through this one instance, so the adapter keeps no level or other state of its own.
     */
    private final com.galbevo.logging.Logger mLogger;

    /**
     * The galbevo logger is looked up once, here, under the name SLF4J asked for. The name
     * argument itself is not stored, so getName reports whatever the wrapped logger returns.
     */
    public Slf4jLogger(final String loggerName) {
        mLogger = LoggerFactory.getLogger(loggerName);
    }

    @Override
    public String getName() {
        return mLogger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        // The answer comes straight from the wrapped logger's level. Callers can use this check to
        // skip costly message building before calling trace.
        return mLogger.isTraceEnabled();
    }

    @Override
    public void trace(final String message) {
        mLogger.trace(message);
    }

    @Override
    public void trace(final String message, final Object arg) {
        // Wraps the single argument in a one-element array so it reaches the galbevo array
        // overload. A null arg becomes {null}, an array holding one null element, not a null
        // array.
        mLogger.trace(message, new Object[]{arg});
    }

    @Override
    public void trace(final String message, final Object arg1, final Object arg2) {
        // Packs both arguments in order. For example, trace("{} of {}", 3, 7) forwards the message
        // with the array {3, 7}.
        mLogger.trace(message, new Object[]{arg1, arg2});
    }

    @Override
    public void trace(final String message, final Object... arguments) {
        // The array is passed on as received, not copied here. A call with no extra arguments
        // arrives as an empty array.
        mLogger.trace(message, arguments);
    }

    @Override
    public void trace(final String message, final Throwable throwable) {
        // Java picks this overload at compile time by static type. A Throwable held in a variable
        // declared as Object goes through the one-argument path and is packed into the array like
        // any other value.
        mLogger.trace(message, throwable);
    }

    @Override
    public boolean isTraceEnabled(final Marker marker) {
        // The result equals isTraceEnabled() for any marker, including null.
        return mLogger.isTraceEnabled();
    }

    @Override
    public void trace(final Marker marker, final String message) {
        mLogger.trace(message);
    }

    @Override
    public void trace(final Marker marker, final String message, final Object arg) {
        mLogger.trace(message, new Object[]{arg});
    }

    @Override
    public void trace(final Marker marker, final String message, final Object arg1, final Object arg2) {
        mLogger.trace(message, new Object[]{arg1, arg2});
    }

    @Override
    public void trace(final Marker marker, final String message, final Object... arguments) {
        mLogger.trace(message, arguments);
    }

    @Override
    public void trace(final Marker marker, final String message, final Throwable throwable) {
        mLogger.trace(message, throwable);
    }

    @Override
    public boolean isDebugEnabled() {
        return mLogger.isDebugEnabled();
    }

    @Override
    public void debug(final String message) {
        mLogger.debug(message);
    }

    @Override
    public void debug(final String message, final Object arg) {
        mLogger.debug(message, new Object[]{arg});
    }

    @Override
    public void debug(final String message, final Object arg1, final Object arg2) {
        mLogger.debug(message, new Object[]{arg1, arg2});
    }

    @Override
    public void debug(final String message, final Object... arguments) {
        mLogger.debug(message, arguments);
    }

    @Override
    public void debug(final String message, final Throwable throwable) {
        mLogger.debug(message, throwable);
    }

    @Override
    public boolean isDebugEnabled(final Marker marker) {
        return mLogger.isDebugEnabled();
    }

    @Override
    public void debug(final Marker marker, final String message) {
        mLogger.debug(message);
    }

    @Override
    public void debug(final Marker marker, final String message, final Object arg) {
        mLogger.debug(message, new Object[]{arg});
    }

    @Override
    public void debug(final Marker marker, final String message, final Object arg1, final Object arg2) {
        mLogger.debug(message, new Object[]{arg1, arg2});
    }

    @Override
    public void debug(final Marker marker, final String message, final Object... arguments) {
        mLogger.debug(message, arguments);
    }

    @Override
    public void debug(final Marker marker, final String message, final Throwable throwable) {
        mLogger.debug(message, throwable);
    }

    @Override
    public boolean isInfoEnabled() {
        return mLogger.isInfoEnabled();
    }

    @Override
    public void info(final String message) {
        mLogger.info(message);
    }

    @Override
    public void info(final String message, final Object arg) {
        mLogger.info(message, new Object[]{arg});
    }

    @Override
    public void info(final String message, final Object arg1, final Object arg2) {
        mLogger.info(message, new Object[]{arg1, arg2});
    }

    @Override
    public void info(final String message, final Object... arguments) {
        mLogger.info(message, arguments);
    }

    @Override
    public void info(final String message, final Throwable throwable) {
        mLogger.info(message, throwable);
    }

    @Override
    public boolean isInfoEnabled(final Marker marker) {
        return mLogger.isInfoEnabled();
    }

    @Override
    public void info(final Marker marker, final String message) {
        mLogger.info(message);
    }

    @Override
    public void info(final Marker marker, final String message, final Object arg) {
        mLogger.info(message, new Object[]{arg});
    }

    @Override
    public void info(final Marker marker, final String message, final Object arg1, final Object arg2) {
        mLogger.info(message, new Object[]{arg1, arg2});
    }

    @Override
    public void info(final Marker marker, final String message, final Object... arguments) {
        mLogger.info(message, arguments);
    }

    @Override
    public void info(final Marker marker, final String message, final Throwable throwable) {
        mLogger.info(message, throwable);
    }

    @Override
    public boolean isWarnEnabled() {
        return mLogger.isWarnEnabled();
    }

    @Override
    public void warn(final String message) {
        mLogger.warn(message);
    }

    @Override
    public void warn(final String message, final Object arg) {
        mLogger.warn(message, new Object[]{arg});
    }

    @Override
    public void warn(final String message, final Object... arguments) {
        // Here the varargs warn overload is declared between the one- and two-argument ones,
        // unlike the other levels. Declaration order has no effect on which overload Java chooses.
        mLogger.warn(message, arguments);
    }

    @Override
    public void warn(final String message, final Object arg1, final Object arg2) {
        mLogger.warn(message, new Object[]{arg1, arg2});
    }

    @Override
    public void warn(final String message, final Throwable throwable) {
        mLogger.warn(message, throwable);
    }

    @Override
    public boolean isWarnEnabled(final Marker marker) {
        return mLogger.isWarnEnabled();
    }

    @Override
    public void warn(final Marker marker, final String message) {
        mLogger.warn(message);
    }

    @Override
    public void warn(final Marker marker, final String message, final Object arg) {
        mLogger.warn(message, new Object[]{arg});
    }

    @Override
    public void warn(final Marker marker, final String message, final Object arg1, final Object arg2) {
        mLogger.warn(message, new Object[]{arg1, arg2});
    }

    @Override
    public void warn(final Marker marker, final String message, final Object... arguments) {
        mLogger.warn(message, arguments);
    }

    @Override
    public void warn(final Marker marker, final String message, final Throwable throwable) {
        mLogger.warn(message, throwable);
    }

    @Override
    public boolean isErrorEnabled() {
        // As with the other levels, this mirrors the wrapped logger's own flag with no extra
        // filtering.
        return mLogger.isErrorEnabled();
    }

    @Override
    public void error(final String message) {
        mLogger.error(message);
    }

    @Override
    public void error(final String message, final Object arg) {
        mLogger.error(message, new Object[]{arg});
    }

    @Override
    public void error(final String message, final Object arg1, final Object arg2) {
        mLogger.error(message, new Object[]{arg1, arg2});
    }

    @Override
    public void error(final String message, final Object... arguments) {
        // A caller passing an Object[] as the only argument lands here rather than in the
        // one-argument overload, because Object[] is the more specific parameter type. Its
        // elements then count as separate arguments.
        mLogger.error(message, arguments);
    }

    @Override
    public void error(final String message, final Throwable throwable) {
        mLogger.error(message, throwable);
    }

    @Override
    public boolean isErrorEnabled(final Marker marker) {
        return mLogger.isErrorEnabled();
    }

    @Override
    public void error(final Marker marker, final String message) {
        mLogger.error(message);
    }

    @Override
    public void error(final Marker marker, final String message, final Object arg) {
        mLogger.error(message, new Object[]{arg});
    }

    @Override
    public void error(final Marker marker, final String message, final Object arg1, final Object arg2) {
        mLogger.error(message, new Object[]{arg1, arg2});
    }

    @Override
    public void error(final Marker marker, final String message, final Object... arguments) {
        mLogger.error(message, arguments);
    }

    @Override
    public void error(final Marker marker, final String message, final Throwable throwable) {
        // Like every level in this adapter, error passes the Throwable to the wrapped logger's
        // Throwable overload rather than placing it in the argument array.
        mLogger.error(message, throwable);
    }
}
