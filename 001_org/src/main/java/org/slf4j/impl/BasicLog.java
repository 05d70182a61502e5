package org.slf4j.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.config.ConfigurableLogger;
import org.slf4j.helpers.MessageFormatter;

import prinovan.config.PropertiesWrapper;

/**
 * This basic logging class prints messages to stdout, stderr or a file.
 * <p>
 * Configuration parameters are:<pre>
 *   logLevel                     - ERROR, WARN, INFO (default), DEBUG or TRACE.
 *   includeStackTrace            - Print a stack trace for logged exceptions (boolean, default = false).
 *   outputType                   - CONSOLE (default), STDERR or FILE.
 *   outputPath                   - Directory for log files (falls back to outputDest, default = "log").
 *   logRestart                   - Start a new log file DAILY, MONTHLY (default) or YEARLY.
 *   includeDateTime              - Include date & time in each message (boolean, default = true).
 *   includeMillis                - Include milliseconds for each message (boolean, default = false).
 *   includeLevel                 - Include log level before message (boolean, default = true).
 *   includeThreadName            - Include [threadname] before message (boolean, default = true).
 *   messageClassType             - Include calling class name before each message (falls back to messageClassName); valid settings:
 *                                  <ul>NONE   - Don't include a class name before the message (default).</ul>
 *                                  <ul>SIMPLE - Include simple class name (i.e. ConfigurableLogFactory).</ul>
 *                                  <ul>FULL   - Include full class name with package name (i.e. org.slf4j.config.ConfigurableLogFactory).</ul>
 * </pre>
 */
public final class BasicLog extends ConfigurableLogger
{
    /**
     * Declaration order is the verbosity order. A level is enabled when logLevel's ordinal is at
     * least its own, so INFO enables ERROR, WARN and INFO but not DEBUG.
     */
    public static enum LogLevel
    {
        ERROR, WARN, INFO, DEBUG, TRACE
    }


    /**
     * The finally block in log() closes the writer only for constants declared after STDERR, so
     * FILE must stay last.
     */
    public static enum OutputType
    {
        CONSOLE,   // directed to stdout
        STDERR,    // directed to stderr
        FILE
    }


    public static enum LogRestart
    {
        DAILY, MONTHLY, YEARLY
    }


    public static enum ClassType
    {
        NONE,      // default
        SIMPLE,    // simple classname (i.e. ConfigurableLogFactory)
        FULL       // full classname with package name (i.e. org.slf4j.config.ConfigurableLogFactory)
    }


    /**
     * Volatile so the level checks, which take no lock, see changes made by useConfiguration().
     */
    protected volatile LogLevel        logLevel;

    /**
     * These are refreshed by readConfiguration() under the config lock but read in log() without
     * it.
     */
    protected OutputType               outputType;
    protected LogRestart               logRestart;
    protected ClassType                messageClassType;
    protected String                   outputPath;
    protected boolean                  includeMillis;
    protected boolean                  includeDateTime;        // include full date and hr:min:sec in message
    protected boolean                  includeThreadName;
    protected boolean                  includeLevel;

    /**
     * The update time is stamped by useConfiguration(). The read time records the update time last
     * applied by checkConfiguration().
     */
    private final AtomicLong           configUpdateTime = new AtomicLong(0);
    private final AtomicLong           configReadTime = new AtomicLong(0);



    // This is protected so that actual logger instantiation occurs via ConfigurableLogFactory.
    protected BasicLog(String loggerName, PropertiesWrapper config)
    {
        super(loggerName, config);
        // The level and stack-trace flag are read before the output settings.
        setCurrentLevel();
        readConfiguration();
    }


    @Override
    public synchronized void useConfiguration(PropertiesWrapper newConfig)
    {
        // Synchronized, so the push, the level change and the time stamp happen together for one
        // logger.
        super.useConfiguration(newConfig);
        // The level is applied at once; the remaining values are re-read on the next log call.
        setCurrentLevel();
        // Keep track of the time the logger's config was updated.
        configUpdateTime.set(System.currentTimeMillis());
    }


    private void setCurrentLevel()
    {
        // Falls back to INFO when logLevel is absent.
        logLevel = config.getEnum("logLevel", LogLevel.INFO);
        includeStackTrace = config.getBool("includeStackTrace", false);
    }


    @Override
    public void trace(String message)
    {
        if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
            log(LogLevel.TRACE, message, null);
        }
    }


    @Override
    public void trace(String format, Object arg)
    {
        if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
            final String message = MessageFormatter.format(format, arg);
            log(LogLevel.TRACE, message, null);
        }
    }


    @Override
    public void trace(String format, Object arg1, Object arg2)
    {
        if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
            final String message = MessageFormatter.format(format, arg1, arg2);
            log(LogLevel.TRACE, message, null);
        }
    }


    @Override
    public void trace(String format, Object[] args)
    {
        if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
            final String message = MessageFormatter.arrayFormat(format, args);
            log(LogLevel.TRACE, message, null);
        }
    }


    @Override
    public void trace(String message, Throwable t)
    {
        if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
            log(LogLevel.TRACE, message, t);
        }
    }


    @Override
    public void debug(String message)
    {
        if (logLevel.compareTo(LogLevel.DEBUG) >= 0) {
            log(LogLevel.DEBUG, message, null);
        }
    }


    @Override
    public void debug(String format, Object arg)
    {
        if (logLevel.compareTo(LogLevel.DEBUG) >= 0) {
            final String message = MessageFormatter.format(format, arg);
            log(LogLevel.DEBUG, message, null);
        }
    }


    @Override
    public void debug(String format, Object arg1, Object arg2)
    {
        if (logLevel.compareTo(LogLevel.DEBUG) >= 0) {
            final String message = MessageFormatter.format(format, arg1, arg2);
            log(LogLevel.DEBUG, message, null);
        }
    }


    @Override
    public void debug(String format, Object[] args)
    {
        if (logLevel.compareTo(LogLevel.DEBUG) >= 0) {
            final String message = MessageFormatter.arrayFormat(format, args);
            log(LogLevel.DEBUG, message, null);
        }
    }


    @Override
    public void debug(String message, Throwable t)
    {
        if (logLevel.compareTo(LogLevel.DEBUG) >= 0) {
            log(LogLevel.DEBUG, message, t);
        }
    }


    @Override
    public void info(String message)
    {
        if (logLevel.compareTo(LogLevel.INFO) >= 0) {
            log(LogLevel.INFO, message, null);
        }
    }


    @Override
    public void info(String format, Object arg)
    {
        if (logLevel.compareTo(LogLevel.INFO) >= 0) {
            final String message = MessageFormatter.format(format, arg);
            log(LogLevel.INFO, message, null);
        }
    }


    @Override
    public void info(String format, Object arg1, Object arg2)
    {
        if (logLevel.compareTo(LogLevel.INFO) >= 0) {
            final String message = MessageFormatter.format(format, arg1, arg2);
            log(LogLevel.INFO, message, null);
        }
    }


    @Override
    public void info(String format, Object[] args)
    {
        if (logLevel.compareTo(LogLevel.INFO) >= 0) {
            final String message = MessageFormatter.arrayFormat(format, args);
            log(LogLevel.INFO, message, null);
        }
    }


    @Override
    public void info(String message, Throwable t)
    {
        if (logLevel.compareTo(LogLevel.INFO) >= 0) {
            log(LogLevel.INFO, message, t);
        }
    }


    @Override
    public void warn(String message)
    {
        if (logLevel.compareTo(LogLevel.WARN) >= 0) {
            log(LogLevel.WARN, message, null);
        }
    }


    @Override
    public void warn(String format, Object arg)
    {
        if (logLevel.compareTo(LogLevel.WARN) >= 0) {
            final String message = MessageFormatter.format(format, arg);
            log(LogLevel.WARN, message, null);
        }
    }


    @Override
    public void warn(String format, Object arg1, Object arg2)
    {
        if (logLevel.compareTo(LogLevel.WARN) >= 0) {
            final String message = MessageFormatter.format(format, arg1, arg2);
            log(LogLevel.WARN, message, null);
        }
    }


    @Override
    public void warn(String format, Object[] args)
    {
        if (logLevel.compareTo(LogLevel.WARN) >= 0) {
            final String message = MessageFormatter.arrayFormat(format, args);
            log(LogLevel.WARN, message, null);
        }
    }


    @Override
    public void warn(String message, Throwable t)
    {
        if (logLevel.compareTo(LogLevel.WARN) >= 0) {
            log(LogLevel.WARN, message, t);
        }
    }


    @Override
    public void error(String message)
    {
        if (logLevel.compareTo(LogLevel.ERROR) >= 0) {
            log(LogLevel.ERROR, message, null);
        }
    }


    @Override
    public void error(String format, Object arg)
    {
        if (logLevel.compareTo(LogLevel.ERROR) >= 0) {
            final String message = MessageFormatter.format(format, arg);
            log(LogLevel.ERROR, message, null);
        }
    }


    @Override
    public void error(String format, Object arg1, Object arg2)
    {
        if (logLevel.compareTo(LogLevel.ERROR) >= 0) {
            final String message = MessageFormatter.format(format, arg1, arg2);
            log(LogLevel.ERROR, message, null);
        }
    }


    @Override
    public void error(String format, Object[] args)
    {
        if (logLevel.compareTo(LogLevel.ERROR) >= 0) {
            final String message = MessageFormatter.arrayFormat(format, args);
            log(LogLevel.ERROR, message, null);
        }
    }


    @Override
    public void error(String message, Throwable t)
    {
        if (logLevel.compareTo(LogLevel.ERROR) >= 0) {
            log(LogLevel.ERROR, message, t);
        }
    }


    @Override
    public boolean isTraceEnabled()
    {
        return logLevel.compareTo(LogLevel.TRACE) >= 0;
    }


    @Override
    public boolean isDebugEnabled()
    {
        return logLevel.compareTo(LogLevel.DEBUG) >= 0;
    }


    @Override
    public boolean isInfoEnabled()
    {
        return logLevel.compareTo(LogLevel.INFO) >= 0;
    }


    @Override
    public boolean isWarnEnabled()
    {
        return logLevel.compareTo(LogLevel.WARN) >= 0;
    }


    @Override
    public boolean isErrorEnabled()
    {
        return logLevel.compareTo(LogLevel.ERROR) >= 0;
    }




    private void readConfiguration()
    {
        synchronized(config) {

            outputType = config.getEnum("outputType", OutputType.CONSOLE);
            logRestart = config.getEnum("logRestart", LogRestart.MONTHLY);
            // The older key names messageClassName and outputDest are consulted only when the
            // newer key is absent.
            messageClassType = config.getEnum("messageClassType", config.getEnum("messageClassName", ClassType.NONE));
            outputPath = config.getString("outputPath", config.getString("outputDest", "log"));
            includeMillis = config.getBool("includeMillis", false);
            includeDateTime = config.getBool("includeDateTime", true);
            includeThreadName = config.getBool("includeThreadName", true);
            includeLevel = config.getBool("includeLevel", true);
        }
    }


    // Re-reads the output settings into the instance fields, recording the last update time as read.
    private void  checkConfiguration()
    {
        // The compare-and-set succeeds, and settings are re-read, on every call unless another
        // thread changed the read time in between. A lost race skips the re-read for this message.
        final long readTime = configReadTime.get();
        if (configReadTime.compareAndSet(readTime, configUpdateTime.get())) {
            readConfiguration();
        }
    }


    // This provides a basic logging feature that logs to stdout, stderr or a file.
    private void log(LogLevel level, String message, Throwable throwable)
    {
        // Picks up output settings changed by useConfiguration() before this message is formatted.
        checkConfiguration();

        // One timestamp serves both the message text and the choice of log file, so the two always
        // agree.
        final Date now = new Date();
        final StringBuilder buf = new StringBuilder();
        final Thread currentThread = Thread.currentThread();

        if (includeDateTime) {
            String format = "yyyy.MM.dd HH:mm:ss";
            if (includeMillis) {
                format += ".SSS";
            }
            // Built per call because SimpleDateFormat is not thread-safe.
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
            buf.append(dateFormatter.format(now) + " ");
        } else if (includeMillis) {
            // Without date and time, the millis option prints the raw epoch count in milliseconds.
            buf.append(System.currentTimeMillis() + " "); // precede everything with a msec counter
        }

        if (includeLevel) {
            // Pads the level to five characters so messages line up, as "INFO  " and "ERROR ".
            buf.append(String.format("%1$-5s ", level.toString()));
        }

        if (includeThreadName) {
            buf.append("[" + currentThread.getName() + "] ");
        }

        if (messageClassType != ClassType.NONE) {
            // Find the className that invokes the logger.
            final StackTraceElement[] trace = currentThread.getStackTrace();
            // Frame 0 is getStackTrace, 1 is log and 2 is the level method such as info, so 3 is
            // the first candidate caller.
            int traceElement = 3;
            do {
                final String messageClass = trace[traceElement].getClassName();
                final String[] classAsArray = messageClass.split("\\.");
                final String baseName = classAsArray[classAsArray.length - 1];
                // Skip over any calls originating from classes named Logging or Logger.
                if (!baseName.equals("Logging") && !baseName.equals("Logger")) {
                    final String className = (messageClassType == ClassType.SIMPLE) ? baseName : messageClass;
                    buf.append(className + ": ");
                    break;
                }
                traceElement += 1;
            } while (true);
        }

        // A null message is replaced by the throwable's class name; "fail" with an IOException
        // becomes "java.io.IOException: fail".
        if (throwable != null) {
            if (message == null) {
                message = throwable.getClass().getName();
            }
            else if (message.length() < 10) {
                // A short message gets the throwable's class name in front of it.
                message = throwable.getClass().getName() +": "+ message;
            }
        }
        buf.append(message);

        if (throwable != null)
        {
            if (throwable instanceof NullPointerException) {
                // Null pointer exceptions turn on stack traces for this logger from now on.
                includeStackTrace = true;
            }

            // A flag set for a NullPointerException stays on until the next useConfiguration()
            // re-reads includeStackTrace.
            if (includeStackTrace)
            {
                final StringWriter stackWriter = new StringWriter();
                final PrintWriter  printWriter = new PrintWriter(stackWriter);
                throwable.printStackTrace(printWriter);
                // The cause's message and trace are added only at DEBUG or TRACE.
                if (isDebugEnabled()) {
                    final Throwable inner = throwable.getCause();
                    if (inner != null)
                    {
                        printWriter.println("Cause: "+ inner.getMessage());
                        inner.printStackTrace(printWriter);
                    }
                }
                buf.append("\n"+ stackWriter.toString());
            }
        }

        // Construct a filename for the output file, if writing to a file.  The file name begins
        // with yyyy, yyyy_MM or yyyy_MM_dd so directory listings sort in order.
        PrintWriter out = null;
        final OutputType outputTypeUsed = outputType;
        try {
            if (outputTypeUsed == OutputType.FILE)
            {
                final SimpleDateFormat fileNameFormatter;
                if (logRestart == LogRestart.YEARLY) {
                    fileNameFormatter = new SimpleDateFormat("yyyy");
                } else if (logRestart == LogRestart.MONTHLY) {
                    fileNameFormatter = new SimpleDateFormat("yyyy_MM");
                } else {
                    fileNameFormatter = new SimpleDateFormat("yyyy_MM_dd");
                }
                // YEARLY and MONTHLY map to yyyy and yyyy_MM. Every other value, DAILY included,
                // maps to yyyy_MM_dd.
                final String logFile = fileNameFormatter.format(now) + ".log";

                File directory = new File(outputPath);
                // Missing directories are created. If that fails, the catch below reports it on
                // stderr and the message is not written.
                if (!directory.exists()  &&  !directory.mkdirs()  &&  !directory.isDirectory()) {
                    throw new IOException("Unable to create directory "+ outputPath);
                }
                // The file is opened in append mode for each message and closed afterwards, so a
                // new period simply starts a new file.
                out = new PrintWriter(new FileWriter(new File(outputPath, logFile), true));
            } else if (outputTypeUsed == OutputType.STDERR) {
                out = new PrintWriter(System.err, true); // enable auto-flush
            } else {
                out = new PrintWriter(System.out, true); // enable auto-flush
            }
            out.println(buf.toString());

            out.flush();

        } catch (IOException e) {
            // Write failures are reported on stderr and never thrown to the caller.
            System.err.println("BasicLog: "+ e.getMessage());
        } finally {
            // Only file writers are closed; the console streams stay open.
            if (outputTypeUsed.compareTo(OutputType.STDERR) > 0  &&  out != null) {
                out.close();
            }
        }
    }
}
