/*
 * Every level method funnels into the varargs `log`, which drops TRACE and DEBUG by level number.
 * It formats the rest with SLF4J's `MessageFormatter`, appends the throwable's stack trace when
 * there is one, and passes level, name and text to one shared `LoggerUtil`. The `is*Enabled`
 * methods return fixed values that match this cutoff, and the base class ignores markers.
 */
package com.melrevan.foton.common.sdk.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.event.Level;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * SLF4J 日志实现：INFO 及以上级别经 LoggerUtil.send 输出，TRACE 与 DEBUG 不输出
 */
public class FotonLogger extends MarkerIgnoringBase implements ILogger {

    /**
     * Static, so every logger of every name writes through this one `LoggerUtil`.
     */
    private static final LoggerUtil LOGGER_UTIL = new LoggerUtil();

    public FotonLogger(String name) {
        // `name` is the field that the SLF4J base class declares, and `log` passes it on with each
        // line.
        this.name = name;
    }

    private void log(Level level, FormattingTuple tuple) {
        String msg = tuple.getMessage();
        if (tuple.getThrowable() != null) {
            StringWriter sw = new StringWriter();
            // The stack trace goes after a line separator, so it starts on its own line below the
            // message.
            tuple.getThrowable().printStackTrace(new PrintWriter(sw));
            msg = msg + System.lineSeparator() + sw;
        }
        LOGGER_UTIL.send(level, name, msg);
    }

    private void log(Level level, String format, Object... args) {
        // SLF4J numbers the levels as TRACE 0, DEBUG 10, INFO 20, WARN 30 and ERROR 40. Only INFO,
        // WARN and ERROR pass, and dropped calls are never formatted.
        if (level.toInt() >= Level.INFO.toInt()) {
            // `arrayFormat` takes a trailing `Throwable` that no `{}` consumes as the throwable.
            // So `error("oops", e)` gives message "oops" with e's stack trace.
            log(level, MessageFormatter.arrayFormat(format, args));
        }
    }

    /**
     * TRACE and DEBUG are always dropped by `log`, so these checks report false to match.
     */
    public boolean isTraceEnabled() { return false; }
    public void trace(String msg) { log(Level.TRACE, msg); }
    public void trace(String format, Object arg) { log(Level.TRACE, format, arg); }
    public void trace(String format, Object arg1, Object arg2) { log(Level.TRACE, format, arg1, arg2); }
    public void trace(String format, Object... arguments) { log(Level.TRACE, format, arguments); }
    /**
     * The `Throwable` travels as the only vararg, and `arrayFormat` picks it out as the throwable.
     */
    public void trace(String msg, Throwable t) { log(Level.TRACE, msg, t); }

    public boolean isDebugEnabled() { return false; }
    public void debug(String msg) { log(Level.DEBUG, msg); }
    public void debug(String format, Object arg) { log(Level.DEBUG, format, arg); }
    public void debug(String format, Object arg1, Object arg2) { log(Level.DEBUG, format, arg1, arg2); }
    public void debug(String format, Object... arguments) { log(Level.DEBUG, format, arguments); }
    public void debug(String msg, Throwable t) { log(Level.DEBUG, msg, t); }

    public boolean isInfoEnabled() { return true; }
    public void info(String msg) { log(Level.INFO, msg); }
    public void info(String format, Object arg) { log(Level.INFO, format, arg); }
    public void info(String format, Object arg1, Object arg2) { log(Level.INFO, format, arg1, arg2); }
    public void info(String format, Object... arguments) { log(Level.INFO, format, arguments); }
    public void info(String msg, Throwable t) { log(Level.INFO, msg, t); }

    public boolean isWarnEnabled() { return true; }
    public void warn(String msg) { log(Level.WARN, msg); }
    public void warn(String format, Object arg) { log(Level.WARN, format, arg); }
    public void warn(String format, Object arg1, Object arg2) { log(Level.WARN, format, arg1, arg2); }
    public void warn(String format, Object... arguments) { log(Level.WARN, format, arguments); }
    public void warn(String msg, Throwable t) { log(Level.WARN, msg, t); }

    public boolean isErrorEnabled() { return true; }
    public void error(String msg) { log(Level.ERROR, msg); }
    public void error(String format, Object arg) { log(Level.ERROR, format, arg); }
    public void error(String format, Object arg1, Object arg2) { log(Level.ERROR, format, arg1, arg2); }
    public void error(String format, Object... arguments) { log(Level.ERROR, format, arguments); }
    public void error(String msg, Throwable t) { log(Level.ERROR, msg, t); }
}
