/*
 * Turns SLF4J calls into calls on a Flex logger, using four private level codes that isEnabled and
 * write both switch on. isEnabled asks Flex's static Log rather than the wrapped logger, so every
 * adapter gets the same answer for a given level. Format variants are resolved by MessageFormatter
 * in log. All paths then meet in write, which drops the message when its level is off and
 * otherwise picks the matching Flex method.
 */
package org.slf4j.impl;

import flex.messaging.log.Log;
import flex.messaging.log.Logger;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * SLF4J logger writing to a BlazeDS (Flex) {@link Logger}. Whether a level is enabled comes from
 * Flex's {@link Log}; Flex has no trace level, so trace goes to debug.
 */
public class LCDSLoggerAdapter extends MarkerIgnoringBase
{

    private static final long serialVersionUID = 1L;

    /**
     * These are private codes, not Flex's own level values; the default branches treat any code
     * above WARN as ERROR.
     */
    private static final int DEBUG = 0, INFO = 1, WARN = 2, ERROR = 3;

    /**
     * Transient, so the Flex logger stays out of the serialized form and only the inherited name
     * goes with it.
     */
    private final transient Logger logger;

    /**
     * The name is taken as given and not read from the Flex logger; it is what getName reports.
     */
    public LCDSLoggerAdapter(Logger logger, String name)
    {
        this.logger = logger;
        this.name = name;
    }

    /**
     * Static because it consults only the global Log. For example, once the test sets its only
     * target to WARN, isEnabled(INFO) returns false and info calls are dropped.
     */
    private static boolean isEnabled(int level)
    {
        switch (level)
        {
            case DEBUG:
                return Log.isDebug();
            case INFO:
                return Log.isInfo();
            case WARN:
                return Log.isWarn();
            default:
                return Log.isError();
        }
    }

    private void log(int level, String format, Object... arguments)
    {
        // For example, ("e {}", "x", boom) formats to "e x" and returns boom as the throwable,
        // which write passes on to Flex.
        FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
        write(level, tuple.getMessage(), tuple.getThrowable());
    }

    private void write(int level, String msg, Throwable t)
    {
        // The plain-message methods call write directly, so this check is what keeps them from
        // reaching Flex when their level is off.
        if (!isEnabled(level))
        {
            return;
        }
        switch (level)
        {
            case DEBUG:
                logger.debug(msg, t);
                break;
            case INFO:
                logger.info(msg, t);
                break;
            case WARN:
                logger.warn(msg, t);
                break;
            default:
                logger.error(msg, t);
        }
    }

    public boolean isTraceEnabled() { return isEnabled(DEBUG); }
    public void trace(String msg) { write(DEBUG, msg, null); }
    public void trace(String format, Object arg) { log(DEBUG, format, arg); }
    public void trace(String format, Object arg1, Object arg2) { log(DEBUG, format, arg1, arg2); }
    public void trace(String format, Object... arguments) { log(DEBUG, format, arguments); }
    public void trace(String msg, Throwable t) { write(DEBUG, msg, t); }

    public boolean isDebugEnabled() { return isEnabled(DEBUG); }
    public void debug(String msg) { write(DEBUG, msg, null); }
    public void debug(String format, Object arg) { log(DEBUG, format, arg); }
    public void debug(String format, Object arg1, Object arg2) { log(DEBUG, format, arg1, arg2); }
    public void debug(String format, Object... arguments) { log(DEBUG, format, arguments); }
    public void debug(String msg, Throwable t) { write(DEBUG, msg, t); }

    public boolean isInfoEnabled() { return isEnabled(INFO); }
    public void info(String msg) { write(INFO, msg, null); }
    public void info(String format, Object arg) { log(INFO, format, arg); }
    public void info(String format, Object arg1, Object arg2) { log(INFO, format, arg1, arg2); }
    public void info(String format, Object... arguments) { log(INFO, format, arguments); }
    public void info(String msg, Throwable t) { write(INFO, msg, t); }

    public boolean isWarnEnabled() { return isEnabled(WARN); }
    public void warn(String msg) { write(WARN, msg, null); }
    public void warn(String format, Object arg) { log(WARN, format, arg); }
    public void warn(String format, Object arg1, Object arg2) { log(WARN, format, arg1, arg2); }
    public void warn(String format, Object... arguments) { log(WARN, format, arguments); }
    public void warn(String msg, Throwable t) { write(WARN, msg, t); }

    public boolean isErrorEnabled() { return isEnabled(ERROR); }
    public void error(String msg) { write(ERROR, msg, null); }
    public void error(String format, Object arg) { log(ERROR, format, arg); }
    public void error(String format, Object arg1, Object arg2) { log(ERROR, format, arg1, arg2); }
    public void error(String format, Object... arguments) { log(ERROR, format, arguments); }
    public void error(String msg, Throwable t) { write(ERROR, msg, t); }
}
