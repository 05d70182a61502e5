package org.slf4j.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * <p>
 * A simple implementation that delegates all log requests to the underlying console. Useful mainly for
 * embedded use.
 * </p>
 * 
 */
public class ConsoleLogger extends MarkerIgnoringBase {

    private static final long serialVersionUID = -1227274521521287937L;
    
    protected String shortName;

    /**
     * The prefix here is "Q.", so "com.example.Foo" gives "Q.Foo". Output from printLog uses the
     * full name, not this short form.
     */
    ConsoleLogger(final String name) {

        this.name = name;
        
        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            shortName = "Q." + name.substring(lastDot + 1);
        } else {
            shortName = "Q." + name;
        }
    }

    /**
     * Is the logger instance enabled for the TRACE level?
     *
     * @return Always false; TRACE logging is disabled.
     */
    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * Ignored; TRACE logging is disabled.
     */
    public void trace(final String msg) {
    }

    /**
     * Ignored; TRACE logging is disabled.
     */
    public void trace(final String format, final Object arg) {
    }

    /**
     * Ignored; TRACE logging is disabled.
     */
    public void trace(final String format, final Object arg1, final Object arg2) {
    }

    /**
     * Ignored; TRACE logging is disabled.
     */
    public void trace(final String format, final Object[] argArray) {
    }

    /**
     * Ignored; TRACE logging is disabled.
     */
    public void trace(final String msg, final Throwable t) {
    }

    /**
     * Is the logger instance enabled for the DEBUG level?
     *
     * @return Always false; only plain DEBUG messages are still printed.
     */
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Log a message at the DEBUG level.
     *
     * @param msg the message string to be logged
     */
    public void debug(final String msg) {
        printLog("DEBUG", name, msg);
    }

    /**
     * Ignored; formatted DEBUG logging is disabled.
     */
    public void debug(final String format, final Object arg) {
    }

    /**
     * Ignored; formatted DEBUG logging is disabled.
     */
    public void debug(final String format, final Object arg1, final Object arg2) {
    }

    /**
     * Ignored; formatted DEBUG logging is disabled.
     */
    public void debug(final String format, final Object[] argArray) {
    }

    /**
     * Ignored; DEBUG logging with a throwable is disabled.
     */
    public void debug(final String msg, final Throwable t) {
    }

    /**
     * Is the logger instance enabled for the INFO level?
     *
     * @return True if this Logger is enabled for the INFO level, false otherwise.
     */
    public boolean isInfoEnabled() {
        return true;
    }

    /**
     * Log a message at the INFO level.
     *
     * @param msg the message string to be logged
     */
    public void info(final String msg) {
        printLog("INFO", name, msg);
    }

    /**
     * Log a message at the INFO level according to the specified format and argument.
     *
     * @param format the format string
     * @param arg the argument
     */
    public void info(final String format, final Object arg) {
        printLog("INFO", name, format(format, arg, null));
    }

    /**
     * Log a message at the INFO level according to the specified format and arguments.
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void info(final String format, final Object arg1, final Object arg2) {
        printLog("INFO", name, format(format, arg1, arg2));
    }

    /**
     * Log a message at the INFO level according to the specified format and arguments.
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void info(final String format, final Object[] argArray) {
        printLog("INFO", name, format(format, argArray));
    }

    /**
     * Log an exception (throwable) at the INFO level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void info(final String msg, final Throwable t) {
        printLog("INFO", name, msg, t);
    }

    /**
     * Is the logger instance enabled for the WARN level?
     *
     * @return True if this Logger is enabled for the WARN level, false otherwise.
     */
    public boolean isWarnEnabled() {
        return true;
    }

    /**
     * Log a message at the WARN level.
     *
     * @param msg the message string to be logged
     */
    public void warn(final String msg) {
        printLog("WARN", name, msg);
    }

    /**
     * Log a message at the WARN level according to the specified format and argument.
     *
     * @param format the format string
     * @param arg the argument
     */
    public void warn(final String format, final Object arg) {
        printLog("WARN", name, format(format, arg, null));
    }

    /**
     * Log a message at the WARN level according to the specified format and arguments.
     *
     * @param format the format string
     * @param arg1 argument one
     * @param arg2 argument two
     */
    public void warn(final String format, final Object arg1, final Object arg2) {
        printLog("WARN", name, format(format, arg1, arg2));
    }

    /**
     * Log a message at the WARN level according to the specified format and arguments.
     *
     * @param format the format string
     * @param argArray an array of arguments
     */
    public void warn(final String format, final Object[] argArray) {
        printLog("WARN", name, format(format, argArray));
    }

    /**
     * Log an exception (throwable) at the WARN level with an accompanying message.
     * 
     * @param msg the message accompanying the exception
     * @param t the exception (throwable) to log
     */
    public void warn(final String msg, final Throwable t) {
        printLog("WARN", name, msg, t);
    }

    
    /**
     * Is the logger instance enabled for the ERROR level?
     *
     * @return True if this Logger is enabled for the ERROR level, false otherwise.
     */
    public boolean isErrorEnabled() {
        return true;
    }

    /**
     * Log a message at the ERROR level.
     *
     * @param msg the message string to be logged
     */
    public void error(final String msg) {
        printLog("ERROR", name, msg);
    }

    public void error(final String format, final Object arg) {
        printLog("ERROR", name, format(format, arg, null));
    }

    public void error(final String format, final Object arg1, final Object arg2) {
        printLog("ERROR", name, format(format, arg1, arg2));
    }

    public void error(final String format, final Object[] argArray) {
        printLog("ERROR", name, format(format, argArray));
    }

    @Override
    public void error(final String msg, final Throwable t) {
        printLog("ERROR", name, msg, t);
    }
    
    /**
     * The message line is written first, then the stack trace goes to standard error. A null
     * throwable prints only the message line.
     */
    public void printLog(String level, String logger, String message, Throwable t) {
       printLog(level, logger, message);
       if(t!=null) {
          t.printStackTrace();
       }
    }

    
    /**
     * Builds the line prefix from the current date, then the level right-aligned in 5 characters
     * ("INFO" becomes " INFO"). The logger name is left-aligned in 35 characters and the thread
     * label is bracketed. Longer logger names are not cut, so later columns shift.
     */
    public void printLog(String level, String logger, String message) {
       String prefix = String.format("%s:  %5s %-35s [%-20s]   ", 
                new Date().toString(),
                 level,
                 logger,
                 thread()
                );
       System.out.print(prefix);
       System.out.println(message);
    }
    
    /**
     * Unlike the Android logger, no thread label is added here, because printLog already puts one
     * in the prefix.
     */
    private String format(final String format, final Object arg1, final Object arg2) {
        return MessageFormatter.format(format, arg1, arg2);
    }
        
    private String format(final String format, final Object[] args) {
        return MessageFormatter.arrayFormat(format, args);
    }
    
    
    /**
     * Same per-name cache and hourly clearing rule as the Android logger. The label has no
     * brackets because printLog adds them.
     */
    private synchronized String thread() {
        String name = Thread.currentThread().getName();
        String display = threadStrings.get(name);
        if (display==null) {
            if (lastClear < System.currentTimeMillis()-1000*60*60) {
                threadStrings.clear();
                lastClear = System.currentTimeMillis();
            }
            // Pads or cuts the name to exactly 20 characters: "main" becomes "main" plus 16
            // spaces, and longer names keep their first 20.
            display = (name+"                                                  ").substring(0, 20);
            threadStrings.put(name, display);
        }
        return display;
    }
    
    Map<String, String> threadStrings = new HashMap<String,String>();
    
    long lastClear;

}
