/*
 * Adapts SLF4J's logger calls onto an sbt logger. Plain-message overloads go straight to write.
 * Formatted ones are meant to reach the protected Seq overloads, where log turns the Seq back into
 * an array, MessageFormatter fills the placeholders and picks out a trailing throwable. write then
 * chooses the sbt level by string and sends any throwable after the message through the sbt
 * logger's trace.
 */
package org.slf4j.impl;

import java.util.Arrays;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

import sbt.Logger;
import scala.collection.JavaConverters;
import scala.collection.Seq;

/**
 * Writes SLF4J messages to an {@link sbt.Logger}, a throwable through its trace. sbt has debug,
 * info, warn and error: trace goes to debug. Formatted messages come in with their arguments as a
 * Scala Seq, which {@link SbtLoggerAdapter} makes of an argument array with {@link #toSeq}.
 */
public abstract class AbstractSbtLoggerAdapter extends MarkerIgnoringBase {

  private static final long serialVersionUID = 1L;

  /**
   * The sbt logger every call ends in; it is transient, so it is not written when the adapter is
   * serialized.
   */
  private final transient Logger logger;

  protected AbstractSbtLoggerAdapter(Logger logger) {
    this.logger = logger;
  }

  /**
   * Builds the Scala Seq that the protected debug, info, warn and error overloads take from a
   * plain argument array.
   */
  protected Seq<Object> toSeq(Object[] args) {
    return JavaConverters.asScalaBuffer(Arrays.asList(args));
  }

  private void log(String level, String format, Seq<Object> args) {
    // For example, format "e {}" with args ("x", exception) gives message "e x" and hands the
    // exception on as the throwable.
    FormattingTuple tuple = MessageFormatter.arrayFormat(format, JavaConverters.seqAsJavaList(args).toArray());
    write(level, tuple.getMessage(), tuple.getThrowable());
  }

  private void write(String level, String msg, Throwable t) {
    // Any level other than "debug", "info" or "warn" falls to error.
    switch (level) {
      case "debug":
        logger.debug(msg);
        break;
      case "info":
        logger.info(msg);
        break;
      case "warn":
        logger.warn(msg);
        break;
      default:
        logger.error(msg);
    }
    // The throwable goes out after the message line, through the sbt logger's trace.
    if (t != null) {
      logger.trace(t);
    }
  }

  protected void debug(String format, Seq<Object> args) { log("debug", format, args); }
  protected void info(String format, Seq<Object> args) { log("info", format, args); }
  protected void warn(String format, Seq<Object> args) { log("warn", format, args); }
  protected void error(String format, Seq<Object> args) { log("error", format, args); }

  /**
   * Always true, so SLF4J callers never skip a message here; sbt has no trace level, so trace is
   * written at debug.
   */
  public boolean isTraceEnabled() { return true; }
  public void trace(String msg) { write("debug", msg, null); }
  /**
   * Wraps the arguments in an array and hands them to the array overload.
   */
  public void trace(String format, Object arg) { trace(format, new Object[] {arg}); }
  public void trace(String format, Object arg1, Object arg2) { trace(format, new Object[] {arg1, arg2}); }
  public void trace(String msg, Throwable t) { write("debug", msg, t); }

  public boolean isDebugEnabled() { return true; }
  public void debug(String msg) { write("debug", msg, null); }
  public void debug(String format, Object arg) { debug(format, new Object[] {arg}); }
  public void debug(String format, Object arg1, Object arg2) { debug(format, new Object[] {arg1, arg2}); }
  public void debug(String msg, Throwable t) { write("debug", msg, t); }

  public boolean isInfoEnabled() { return true; }
  public void info(String msg) { write("info", msg, null); }
  public void info(String format, Object arg) { info(format, new Object[] {arg}); }
  public void info(String format, Object arg1, Object arg2) { info(format, new Object[] {arg1, arg2}); }
  public void info(String msg, Throwable t) { write("info", msg, t); }

  public boolean isWarnEnabled() { return true; }
  public void warn(String msg) { write("warn", msg, null); }
  public void warn(String format, Object arg) { warn(format, new Object[] {arg}); }
  public void warn(String format, Object arg1, Object arg2) { warn(format, new Object[] {arg1, arg2}); }
  public void warn(String msg, Throwable t) { write("warn", msg, t); }

  public boolean isErrorEnabled() { return true; }
  public void error(String msg) { write("error", msg, null); }
  public void error(String format, Object arg) { error(format, new Object[] {arg}); }
  public void error(String format, Object arg1, Object arg2) { error(format, new Object[] {arg1, arg2}); }
  public void error(String msg, Throwable t) { write("error", msg, t); }
}
