package org.slf4j.impl;

import android.util.Log;

import com.gimbal.logging.capture.LogCapture;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * <p>
 * A logger that writes to the Android log and hands every message to {@link LogCapture}.
 * </p>
 * 
 */
public class AndroidLogger extends MarkerIgnoringBase {

    private static final long serialVersionUID = -1227274521521287937L;
    
    protected String shortName;
    protected LogLevelConfig config;

    /**
     * Derives the tag passed to android.util.Log from the part after the last dot, so
     * "com.example.Foo" becomes "G.Foo" and a name with no dot keeps all of it, as in "Foo" to
     * "G.Foo". A null name throws at lastIndexOf.
     */
    AndroidLogger(final String name) {

        this.name = name;
        
        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            shortName = "G." + name.substring(lastDot + 1);
        } else {
            shortName = "G." + name;
        }
        // Every isXxxEnabled check below reads this shared configuration rather than keeping a
        // level on the logger.
        config = LogLevelConfig.getInstance();
    }

    /**
     * Is the logger instance enabled for the TRACE level?
     *
     * @return True if this Logger is enabled for the TRACE level, false otherwise.
     */
    public boolean isTraceEnabled() {
        return config.isTraceEnabled();
    }

    /**
     * Log a message at the TRACE level.
     *
     * @param msg the message string to be logged
     */
    public void trace(final String msg) {
        if (isTraceEnabled()) {
            Log.v(shortName, thread() + msg);
            LogCapture.capture("TRACE",name, msg);
        }
    }

    /**
     * Log a message at the TRACE level according to the specified format and argument.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the TRACE level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for TRACE. The variants taking {@link #trace(String, Object, Object) two} and {@link #trace(String, Object[]) more} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg the argument
     */
    public void trace(final String format, final Object arg) {
        if (isTraceEnabled()) {
            Log.v(shortName, format(format, arg, null));
            // throwable(arg) prints the stack trace when arg is a Throwable and hands it to the
            // capture. Any other arg is captured with a null throwable.
            LogCapture.capture("TRACE",name, format(format, arg, null), throwable(arg));
        }
    }

    /**
     * Log a message at the TRACE level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the TRACE level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for TRACE level. The variants taking {@link #trace(String, Object) one} and {@link #trace(String, Object, Object) two} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void trace(final String format, final Object arg1, final Object arg2) {
        if (isTraceEnabled()) {
            Log.v(shortName, format(format, arg1, arg2));
            // Only the second argument is checked for a throwable. A Throwable passed as arg1 is
            // formatted into the message and not captured separately.
            LogCapture.capture("TRACE",name,  format(format, arg1, arg2), throwable(arg2));
        }
    }

    /**
     * Log a message at the TRACE level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the TRACE level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for TRACE level. The variants taking {@link #trace(String, Object) one} and {@link #trace(String, Object, Object) two} arguments each exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void trace(final String format, final Object[] argArray) {
        if (isTraceEnabled()) {
            Log.v(shortName, format(format, argArray));
            // The message is formatted once for the Android log and once more for the capture, so
            // both carry the same thread prefix.
            LogCapture.capture("TRACE",name, format(format, argArray), lastThrowable(argArray));
        }
    }

    /**
     * Log an exception (throwable) at the TRACE level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void trace(final String msg, final Throwable t) {
        if (isTraceEnabled()) {
            Log.v(shortName, thread() + msg, t);
            // The return value is discarded. The call runs for its stack-trace print, while the
            // same throwable is also given to Log and to the capture.
            throwable(t);
            LogCapture.capture("TRACE",name, msg, t);
        }
    }

    /**
     * Is the logger instance enabled for the DEBUG level?
     *
     * @return True if this Logger is enabled for the DEBUG level, false otherwise.
     */
    public boolean isDebugEnabled() {
        return config.isDebugEnabled();
    }

    /**
     * Log a message at the DEBUG level.
     *
     * @param msg the message string to be logged
     */
    public void debug(final String msg) {
        if (isDebugEnabled()) {
            Log.d(shortName, thread() + msg);
            LogCapture.capture("DEBUG",name, msg);
        }
    }

    /**
     * Log a message at the DEBUG level according to the specified format and argument.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the DEBUG level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for DEBUG. The variants taking {@link #debug(String, Object, Object) two} and {@link #debug(String, Object[]) more} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg the argument
     */
    public void debug(final String format, final Object arg) {
        if (isDebugEnabled()) {
            Log.d(shortName, format(format, arg, null));
            LogCapture.capture("DEBUG",name, format(format, arg, null), throwable(arg));
        }
    }

    /**
     * Log a message at the DEBUG level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the DEBUG level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for DEBUG. The variants taking {@link #debug(String, Object) one} and {@link #debug(String, Object, Object) two} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void debug(final String format, final Object arg1, final Object arg2) {
        if (isDebugEnabled()) {
            Log.d(shortName, format(format, arg1, arg2));
            LogCapture.capture("DEBUG",name, format(format, arg1, arg2), throwable(arg2));
        }
    }

    /**
     * Log a message at the DEBUG level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the DEBUG level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for DEBUG. The variants taking {@link #debug(String, Object) one} and {@link #debug(String, Object, Object) two} arguments each exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void debug(final String format, final Object[] argArray) {
        if (isDebugEnabled()) {
            Log.d(shortName, format(format, argArray));
            LogCapture.capture("DEBUG",name, format(format, argArray), lastThrowable(argArray));
        }
    }

    /**
     * Log an exception (throwable) at the DEBUG level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void debug(final String msg, final Throwable t) {
        if (isDebugEnabled()) {
            Log.d(shortName, thread() + msg, t);
            throwable(t);
            LogCapture.capture("DEBUG",name, msg, t);
        }
    }

    /**
     * Is the logger instance enabled for the INFO level?
     *
     * @return True if this Logger is enabled for the INFO level, false otherwise.
     */
    public boolean isInfoEnabled() {
        return config.isInfoEnabled();
    }

    /**
     * Log a message at the INFO level.
     *
     * @param msg the message string to be logged
     */
    public void info(final String msg) {
        if (isInfoEnabled()) {
            Log.i(shortName, thread() + msg);
            LogCapture.capture("INFO",name, msg);
        }
    }

    /**
     * Log a message at the INFO level according to the specified format and argument.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the INFO level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for INFO. The variants taking {@link #info(String, Object, Object) two} and {@link #info(String, Object[]) more} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg the argument
     */
    public void info(final String format, final Object arg) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, arg, null));
            LogCapture.capture("INFO",name, format(format, arg, null), throwable(arg));
        }
    }

    /**
     * Log a message at the INFO level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the INFO level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for INFO. The variants taking {@link #info(String, Object) one} and {@link #info(String, Object, Object) two} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void info(final String format, final Object arg1, final Object arg2) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, arg1, arg2));
            LogCapture.capture("INFO",name, format(format, arg1, arg2), throwable(arg2));
        }
    }

    /**
     * Log a message at the INFO level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the INFO level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for INFO. The variants taking {@link #info(String, Object) one} and {@link #info(String, Object, Object) two} arguments each exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void info(final String format, final Object[] argArray) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, argArray));
            LogCapture.capture("INFO",name, format(format, argArray), lastThrowable(argArray));
        }
    }

    /**
     * Log an exception (throwable) at the INFO level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void info(final String msg, final Throwable t) {
        if (isInfoEnabled()) {
            Log.i(shortName, thread() + msg, t);
            throwable(t);
            LogCapture.capture("INFO",name, msg, t);
        }
    }

    /**
     * Is the logger instance enabled for the WARN level?
     *
     * @return True if this Logger is enabled for the WARN level, false otherwise.
     */
    public boolean isWarnEnabled() {
        return config.isWarnEnabled();
    }

    /**
     * Log a message at the WARN level.
     *
     * @param msg the message string to be logged
     */
    public void warn(final String msg) {
        if (isWarnEnabled()) {
            Log.w(shortName, thread() + msg);
            LogCapture.capture("WARN",name, msg);
        }
    }

    /**
     * Log a message at the WARN level according to the specified format and argument.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the WARN level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for WARN. The variants taking {@link #warn(String, Object, Object) two} and {@link #warn(String, Object[]) more} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg the argument
     */
    public void warn(final String format, final Object arg) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, arg, null));
            LogCapture.capture("WARN",name, format(format, arg, null), throwable(arg));
        }
    }

    /**
     * Log a message at the WARN level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the WARN level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for WARN. The variants taking {@link #warn(String, Object) one} and {@link #warn(String, Object, Object) two} arguments exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void warn(final String format, final Object arg1, final Object arg2) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, arg1, arg2));
            LogCapture.capture("WARN",name, format(format, arg1, arg2), throwable(arg2));
        }
    }

    /**
     * Log a message at the WARN level according to the specified format and arguments.
     * 
     * <p>
     * This form avoids superfluous string concatenation when the logger is disabled for the WARN level. However, this variant incurs the hidden (and relatively small) cost of creating an <code>Object[]</code> before invoking the method, even if this logger is disabled for WARN. The variants taking {@link #warn(String, Object) one} and {@link #warn(String, Object, Object) two} arguments each exist solely in order to avoid this hidden cost.
     * </p>
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void warn(final String format, final Object[] argArray) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, argArray));
            LogCapture.capture("WARN",name, format(format, argArray), lastThrowable(argArray));
        }
    }

    /**
     * Log an exception (throwable) at the WARN level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void warn(final String msg, final Throwable t) {
        if (isWarnEnabled()) {
            Log.w(shortName, thread() + msg, t);
            throwable(t);
            LogCapture.capture("WARN",name, msg, t);
        }
    }

    /**
     * Is the logger instance enabled for the ERROR level?
     *
     * @return True if this Logger is enabled for the ERROR level, false otherwise.
     */
    public boolean isErrorEnabled() {
        return config.isErrorEnabled();
    }

    /**
     * Log a message at the ERROR level.
     *
     * @param msg the message string to be logged
     */
    public void error(final String msg) {
        if (isErrorEnabled()) {
            Log.e(shortName, thread() + msg);
            LogCapture.capture("ERROR",name, msg);
        }
    }

    public void error(final String format, final Object arg) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, arg, null));
            LogCapture.capture("ERROR",name, format(format, arg, null), throwable(arg));
        }
    }

    public void error(final String format, final Object arg1, final Object arg2) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, arg1, arg2));
            LogCapture.capture("ERROR",name, format(format, arg1, arg2), throwable(arg2));
        }
    }

    public void error(final String format, final Object[] argArray) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, argArray));
            LogCapture.capture("ERROR",name, format(format, argArray), lastThrowable(argArray));
        }
    }

    @Override
    public void error(final String msg, final Throwable t) {
        if (isErrorEnabled()) {
            Log.e(shortName, msg, t);
            throwable(t);
            LogCapture.capture("ERROR",name, msg, t);
        }
    }
    
    /**
     * Every formatted message starts with the thread label, so a string stored by LogCapture from
     * these overloads includes it. The plain msg overloads pass msg to the capture without the
     * label.
     */
    private String format(final String format, final Object arg1, final Object arg2) {
        return thread() + MessageFormatter.format(format, arg1, arg2);
    }
        
    private String format(final String format, final Object[] args) {
        return thread() + MessageFormatter.arrayFormat(format, args);
    }
    
    /**
     * Only the last array element is treated as a possible throwable, matching the SLF4J
     * convention. A null or empty array gives null.
     */
    private Throwable lastThrowable(Object[] argArray) {
        if (argArray == null) {
            return null;
        }
        if (argArray.length < 1) {
            return null;
        }
        final Object last = argArray[argArray.length - 1];
        return throwable(last);
    }

    /**
     * Returns the argument as a Throwable, or null when it is not one. A null argument also gives
     * null, because instanceof is false for null. When it is a Throwable, its stack trace is
     * printed to standard error as a side effect.
     */
    private Throwable throwable(Object arg) {
        if (!(arg instanceof Throwable)) {
            return null;
        }
        final Throwable t = (Throwable) arg;
        t.printStackTrace();
        return t;
    }
    
    /**
     * Returns a fixed-width thread label that prefixes each line sent to the Android log. Labels
     * are cached per thread name so the padding string is built once per name.
     */
    private synchronized String thread() {
        String name = Thread.currentThread().getName();
        String display = threadStrings.get(name);
        if (display==null) {
            // The cache is cleared only when a new name misses and the last clear is over an hour
            // old (1000*60*60 = 3,600,000 ms). Between clears the map grows by one entry per
            // distinct thread name. Because lastClear starts at 0, the first miss always clears
            // the empty map and records the time.
            if (lastClear < System.currentTimeMillis()-1000*60*60) {
                threadStrings.clear();
                lastClear = System.currentTimeMillis();
            }
            // Pads "[" plus the name with spaces and cuts it to 25 characters, then appends "] ".
            // "main" gives "[main", then 20 spaces, then "] ", for 27 characters. Names longer
            // than 24 characters are cut to their first 24.
            display = ("["+name+"                                                  ").substring(0, 25)+"] ";
            threadStrings.put(name, display);
        }
        return display;
    }
    
    /**
     * Keyed by thread name, not by Thread, so two threads with the same name share one label.
     */
    Map<String, String> threadStrings = new HashMap<String,String>();
    
    long lastClear;

}
