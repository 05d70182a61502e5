/*
 * Adapts SLF4J calls to the Equinox extended log service. Calls with arguments are formatted with
 * MessageFormatter, and the level, text and throwable go to the service held by the activator's
 * default instance. The service is looked up again on each call, so loggers created before the
 * activator starts begin writing once it provides one. Every is-enabled check reports only whether
 * a service is present, whatever the level.
 */
package org.slf4j.impl;

import org.eclipse.equinox.log.ExtendedLogService;
import org.osgi.service.log.LogService;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Logger writing to the Equinox {@link ExtendedLogService} that {@link EquinoxSLF4JBundleActivator}
 * tracks; while there is none, messages are dropped. The log service has no trace level: trace goes
 * to debug.
 */
public class EclipseLogLogger extends MarkerIgnoringBase {

    private static final long serialVersionUID = 1L;

    /**
     * OSGi log service level constants; trace has none of its own and goes out as DEBUG.
     */
    private static final int DEBUG = LogService.LOG_DEBUG, INFO = LogService.LOG_INFO,
            WARN = LogService.LOG_WARNING, ERROR = LogService.LOG_ERROR;

    /**
     * The name is always the root name; the logger keeps no per-name state.
     */
    EclipseLogLogger() {
        this.name = ROOT_LOGGER_NAME;
    }

    /**
     * Null when there is no default activator; otherwise whatever the activator holds, which
     * callers still check for null.
     */
    private static ExtendedLogService logService() {
        EquinoxSLF4JBundleActivator activator = EquinoxSLF4JBundleActivator.getDefaultInstance();
        return activator == null ? null : activator.getExtendedLogService();
    }

    private static boolean isEnabled() {
        return logService() != null;
    }

    /**
     * arrayFormat fills the {} placeholders in order; a trailing Throwable left over becomes the
     * tuple's throwable, so ("e {}", "x", boom) gives "e x" with boom attached.
     */
    private void log(int level, String format, Object... arguments) {
        FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
        write(level, tuple.getMessage(), tuple.getThrowable());
    }

    /**
     * Without a service the message is silently dropped; nothing is buffered for later.
     */
    private void write(int level, String msg, Throwable t) {
        ExtendedLogService logService = logService();
        if (logService != null) {
            logService.log(level, msg, t);
        }
    }

    /**
     * Reports enabled whenever a service exists, even though trace goes out at DEBUG.
     */
    public boolean isTraceEnabled() { return isEnabled(); }
    /**
     * The plain-message overloads skip formatting, so any braces in msg are written as they stand.
     */
    public void trace(String msg) { write(DEBUG, msg, null); }
    public void trace(String format, Object arg) { log(DEBUG, format, arg); }
    public void trace(String format, Object arg1, Object arg2) { log(DEBUG, format, arg1, arg2); }
    public void trace(String format, Object... arguments) { log(DEBUG, format, arguments); }
    public void trace(String msg, Throwable t) { write(DEBUG, msg, t); }

    public boolean isDebugEnabled() { return isEnabled(); }
    public void debug(String msg) { write(DEBUG, msg, null); }
    public void debug(String format, Object arg) { log(DEBUG, format, arg); }
    public void debug(String format, Object arg1, Object arg2) { log(DEBUG, format, arg1, arg2); }
    public void debug(String format, Object... arguments) { log(DEBUG, format, arguments); }
    public void debug(String msg, Throwable t) { write(DEBUG, msg, t); }

    public boolean isInfoEnabled() { return isEnabled(); }
    public void info(String msg) { write(INFO, msg, null); }
    public void info(String format, Object arg) { log(INFO, format, arg); }
    public void info(String format, Object arg1, Object arg2) { log(INFO, format, arg1, arg2); }
    public void info(String format, Object... arguments) { log(INFO, format, arguments); }
    public void info(String msg, Throwable t) { write(INFO, msg, t); }

    public boolean isWarnEnabled() { return isEnabled(); }
    public void warn(String msg) { write(WARN, msg, null); }
    public void warn(String format, Object arg) { log(WARN, format, arg); }
    public void warn(String format, Object arg1, Object arg2) { log(WARN, format, arg1, arg2); }
    public void warn(String format, Object... arguments) { log(WARN, format, arguments); }
    public void warn(String msg, Throwable t) { write(WARN, msg, t); }

    public boolean isErrorEnabled() { return isEnabled(); }
    public void error(String msg) { write(ERROR, msg, null); }
    public void error(String format, Object arg) { log(ERROR, format, arg); }
    public void error(String format, Object arg1, Object arg2) { log(ERROR, format, arg1, arg2); }
    public void error(String format, Object... arguments) { log(ERROR, format, arguments); }
    public void error(String msg, Throwable t) { write(ERROR, msg, t); }
}
