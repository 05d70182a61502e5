/*
 * Forwards SLF4J calls to an OSGi Log Service held in a volatile field that setDelegate can
 * replace or clear at any time. Format variants are resolved by MessageFormatter in log. All paths
 * end in write, which passes the OSGi level constant, the message and the throwable to the current
 * delegate. Every isXEnabled gives the same answer, namely whether a delegate is set, so level
 * filtering is left to the Log Service.
 */
package org.slf4j.impl;

import org.osgi.service.log.LogService;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * {linkplain org.slf4j.Logger SLF4J Logger} writing to the OSGi {linkplain LogService Log Service}
 * it is handed; until there is one, messages are dropped. The Log Service has no trace level: trace
 * goes to debug.
 */
public class OSGISlf4jLoggerAdapter extends MarkerIgnoringBase {
    private static final long serialVersionUID = 1L;

    /**
     * Volatile so that a delegate set from another thread is seen by threads that log; transient,
     * so it stays out of the serialized form.
     */
    private transient volatile LogService delegate;

    /**
     * The delegate may be null; in that case every message is dropped until setDelegate supplies
     * one.
     */
    public OSGISlf4jLoggerAdapter(LogService delegate) {
        this.delegate = delegate;
    }

    /**
     * @param delegate the Log Service to write to, or null when there is none
     */
    public void setDelegate(LogService delegate) {
        this.delegate = delegate;
    }

    /**
     * True for every level whenever a delegate is set, so isTraceEnabled gives the same answer as
     * isErrorEnabled.
     */
    private boolean isEnabled() {
        return delegate != null;
    }

    /**
     * For example, (LOG_ERROR, "e {}", "x", ex) sends "e x" with ex as the throwable.
     */
    private void log(int level, String format, Object... arguments) {
        FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
        write(level, tuple.getMessage(), tuple.getThrowable());
    }

    private void write(int level, String msg, Throwable t) {
        // Reading the field once into a local means a setDelegate(null) from another thread
        // between the check and the call cannot cause a NullPointerException.
        LogService logService = delegate;
        if (logService != null) {
            // The level is one of OSGi's constants: LOG_ERROR 1, LOG_WARNING 2, LOG_INFO 3,
            // LOG_DEBUG 4.
            logService.log(level, msg, t);
        }
    }

    public boolean isTraceEnabled() { return isEnabled(); }
    /**
     * Plain messages skip formatting, so a {} in msg reaches the Log Service unchanged.
     */
    public void trace(String msg) { write(LogService.LOG_DEBUG, msg, null); }
    public void trace(String format, Object arg) { log(LogService.LOG_DEBUG, format, arg); }
    public void trace(String format, Object arg1, Object arg2) { log(LogService.LOG_DEBUG, format, arg1, arg2); }
    public void trace(String format, Object... arguments) { log(LogService.LOG_DEBUG, format, arguments); }
    public void trace(String msg, Throwable t) { write(LogService.LOG_DEBUG, msg, t); }

    public boolean isDebugEnabled() { return isEnabled(); }
    public void debug(String msg) { write(LogService.LOG_DEBUG, msg, null); }
    public void debug(String format, Object arg) { log(LogService.LOG_DEBUG, format, arg); }
    public void debug(String format, Object arg1, Object arg2) { log(LogService.LOG_DEBUG, format, arg1, arg2); }
    public void debug(String format, Object... arguments) { log(LogService.LOG_DEBUG, format, arguments); }
    public void debug(String msg, Throwable t) { write(LogService.LOG_DEBUG, msg, t); }

    public boolean isInfoEnabled() { return isEnabled(); }
    public void info(String msg) { write(LogService.LOG_INFO, msg, null); }
    public void info(String format, Object arg) { log(LogService.LOG_INFO, format, arg); }
    public void info(String format, Object arg1, Object arg2) { log(LogService.LOG_INFO, format, arg1, arg2); }
    public void info(String format, Object... arguments) { log(LogService.LOG_INFO, format, arguments); }
    public void info(String msg, Throwable t) { write(LogService.LOG_INFO, msg, t); }

    public boolean isWarnEnabled() { return isEnabled(); }
    public void warn(String msg) { write(LogService.LOG_WARNING, msg, null); }
    public void warn(String format, Object arg) { log(LogService.LOG_WARNING, format, arg); }
    public void warn(String format, Object arg1, Object arg2) { log(LogService.LOG_WARNING, format, arg1, arg2); }
    public void warn(String format, Object... arguments) { log(LogService.LOG_WARNING, format, arguments); }
    public void warn(String msg, Throwable t) { write(LogService.LOG_WARNING, msg, t); }

    public boolean isErrorEnabled() { return isEnabled(); }
    public void error(String msg) { write(LogService.LOG_ERROR, msg, null); }
    public void error(String format, Object arg) { log(LogService.LOG_ERROR, format, arg); }
    public void error(String format, Object arg1, Object arg2) { log(LogService.LOG_ERROR, format, arg1, arg2); }
    public void error(String format, Object... arguments) { log(LogService.LOG_ERROR, format, arguments); }
    public void error(String msg, Throwable t) { write(LogService.LOG_ERROR, msg, t); }
}
