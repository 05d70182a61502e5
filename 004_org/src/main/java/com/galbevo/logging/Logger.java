/*
 * Each level method hands its level to one private log method, with either a message, a format and
 * an argument array, or a message and a throwable; log does all filtering and formatting. The
 * stream is fetched from System.err at each call and locked while writing. A stream swapped at run
 * time is therefore used at once, and lines from concurrent callers do not interleave.
 */
package com.galbevo.logging;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A named logger. Each line goes to standard error as "time LEVEL [thread] name - message" when
 * its level is at or above the logger's level. Messages take "{}" placeholders, filled from the
 * arguments in order; a Throwable left over after the placeholders is printed with its stack
 * trace.
 */
public class Logger {

    /**
     * Levels rise with severity; log compares them numerically, and they also index LEVEL_NAMES.
     */
    public static final int TRACE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static final String[] LEVEL_NAMES = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR"};

    private final String name;
    private final int level;

    /**
     * Package-private: loggers are made through LoggerFactory, which caches one per name.
     */
    Logger(final String name, final int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    /**
     * A level is enabled when the logger's level is at or below it: a logger at INFO (2) reports
     * INFO, WARN and ERROR.
     */
    public boolean isTraceEnabled() {
        return level <= TRACE;
    }

    public boolean isDebugEnabled() {
        return level <= DEBUG;
    }

    public boolean isInfoEnabled() {
        return level <= INFO;
    }

    public boolean isWarnEnabled() {
        return level <= WARN;
    }

    public boolean isErrorEnabled() {
        return level <= ERROR;
    }

    public void trace(final String message) {
        log(TRACE, message, null, null);
    }

    public void trace(final String format, final Object[] arguments) {
        log(TRACE, format, arguments, null);
    }

    public void trace(final String message, final Throwable throwable) {
        log(TRACE, message, null, throwable);
    }

    public void debug(final String message) {
        log(DEBUG, message, null, null);
    }

    public void debug(final String format, final Object[] arguments) {
        log(DEBUG, format, arguments, null);
    }

    public void debug(final String message, final Throwable throwable) {
        log(DEBUG, message, null, throwable);
    }

    public void info(final String message) {
        log(INFO, message, null, null);
    }

    public void info(final String format, final Object[] arguments) {
        log(INFO, format, arguments, null);
    }

    public void info(final String message, final Throwable throwable) {
        log(INFO, message, null, throwable);
    }

    public void warn(final String message) {
        log(WARN, message, null, null);
    }

    public void warn(final String format, final Object[] arguments) {
        log(WARN, format, arguments, null);
    }

    public void warn(final String message, final Throwable throwable) {
        log(WARN, message, null, throwable);
    }

    public void error(final String message) {
        log(ERROR, message, null, null);
    }

    public void error(final String format, final Object[] arguments) {
        log(ERROR, format, arguments, null);
    }

    public void error(final String message, final Throwable throwable) {
        log(ERROR, message, null, throwable);
    }

    private void log(final int messageLevel, final String format, final Object[] arguments, Throwable throwable) {
        // Drops the call when the message is less severe than the logger: DEBUG (1) at an INFO (2)
        // logger returns here.
        if (messageLevel < level) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        // A new formatter per call, so concurrent calls share no formatter state.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())).append(' ');
        sb.append(LEVEL_NAMES[messageLevel]).append(" [").append(Thread.currentThread().getName()).append("] ");
        sb.append(name).append(" - ");
        int used = 0;
        if (format != null && arguments != null) {
            int from = 0;
            int at;
            // Example: format "failed {}" with arguments ["order", ex] fills the first {} with
            // "order" (used becomes 1), then finds no further {} and stops.
            while (used < arguments.length && (at = format.indexOf("{}", from)) >= 0) {
                sb.append(format, from, at).append(arguments[used++]);
                from = at + 2;
            }
            // Appends the text after the last filled placeholder, or the whole format when nothing
            // was filled.
            sb.append(format.substring(from));
            // In the example, used is 1 of 2 and the last argument is a Throwable, so ex is
            // printed as a stack trace. A Throwable consumed by a placeholder appears only through
            // its toString.
            if (throwable == null && used < arguments.length && arguments[arguments.length - 1] instanceof Throwable) {
                throwable = (Throwable) arguments[arguments.length - 1];
            }
        } else {
            // Without arguments the message is appended as is; a null message prints as the text
            // null.
            sb.append(format);
        }
        final PrintStream out = System.err;
        // The lock keeps a line and its stack trace together against other writers that lock the
        // same stream.
        synchronized (out) {
            out.println(sb);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
            out.flush();
        }
    }
}
