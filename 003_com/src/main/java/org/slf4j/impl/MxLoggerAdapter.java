/*
 * Bridges the SLF4J Logger interface onto an ILogNode so that libraries written against SLF4J
 * write into the node's log. Each overload of a level packs its arguments into an Object array,
 * drops any Marker, and calls the varargs method of the same level. That varargs method is the
 * only place that formats the message and touches the node. Formatting goes through SLF4J's
 * MessageFormatter, which fills the {} placeholders and lifts a trailing unused Throwable out as
 * the exception to log. Debug and trace ask the node whether the level is on before formatting,
 * while error, warn and info always format and forward.
 */
package org.slf4j.impl;

import com.dravivo.logging.ILogNode;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public class MxLoggerAdapter implements Logger {

  /**
   * Target of every write and of the debug and trace level checks. It is set once by the
   * package-private constructor, so adapters are created from within this package, such as by the
   * factory.
   */
  private final ILogNode logger;

  MxLoggerAdapter(ILogNode logger) {
    this.logger = logger;
  }

  public String getName() {
    return logger.name();
  }

  @Override
  public void error(String message) {
    // Passes an empty array rather than null, so the varargs method gets an array here too; with
    // no arguments the message is passed through with nothing substituted.
    error(message, new Object[0]);
  }

  @Override
  public void error(String message, Throwable t) {
    // The Throwable goes in as the only argument. With no {} in the message, MessageFormatter
    // treats it as the exception, so error("failed", ex) logs "failed" with ex attached rather
    // than appending it to the text.
    error(message, new Object[] { t });
  }

  @Override
  public void error(Marker marker, String message) {
    // The Marker is discarded here and in the other Marker overloads; the node calls receive no
    // marker.
    error(message, new Object[0]);
  }

  @Override
  public void error(String message, Object param) {
    error(message, new Object[] { param });
  }

  @Override
  public void error(String message, Object param1, Object param2) {
    error(message, new Object[] { param1, param2 });
  }

  @Override
  public void error(Marker marker, String message, Object param) {
    error(message, new Object[] { param });
  }

  @Override
  public void error(Marker marker, String message, Object... params) {
    error(message, params);
  }

  @Override
  public void error(Marker marker, String message, Throwable t) {
    error(message, new Object[] { t });
  }

  @Override
  public void error(Marker marker, String message, Object param1, Object param2) {
    error(message, new Object[] { param1, param2 });
  }

  @Override
  public void error(String message, Object... params) {
    // If the last parameter is a Throwable left over after filling the placeholders,
    // ft.getThrowable() returns it; otherwise it is null and the node is called with a null
    // throwable.
    FormattingTuple ft = MessageFormatter.arrayFormat(message, params);
    // A java.lang.Error such as OutOfMemoryError escalates to critical; checked and runtime
    // exceptions, and no exception at all, stay at error level.
    if (ft.getThrowable() instanceof Error) {
      logger.critical(ft.getMessage(), ft.getThrowable());
    } else {
      logger.error(ft.getMessage(), ft.getThrowable());
    }
  }

  @Override
  public boolean isErrorEnabled() {
    // Returns true unconditionally, so callers that guard with isErrorEnabled always build their
    // messages; error, warn and info have no level check in this class.
    return true;
  }

  @Override
  public boolean isErrorEnabled(Marker marker) {
    return true;
  }

  @Override
  public void warn(String message) {
    warn(message, new Object[0]);
  }

  @Override
  public void warn(String message, Throwable t) {
    warn(message, new Object[] { t });
  }

  @Override
  public void warn(Marker marker, String message) {
    warn(message, new Object[0]);
  }

  @Override
  public void warn(String message, Object param) {
    warn(message, new Object[] { param });
  }

  @Override
  public void warn(String message, Object param1, Object param2) {
    warn(message, new Object[] { param1, param2 });
  }

  @Override
  public void warn(Marker marker, String message, Object param) {
    warn(message, new Object[] { param });
  }

  @Override
  public void warn(Marker marker, String message, Object... params) {
    warn(message, params);
  }

  @Override
  public void warn(Marker marker, String message, Throwable t) {
    warn(message, new Object[] { t });
  }

  @Override
  public void warn(Marker marker, String message, Object param1, Object param2) {
    warn(message, new Object[] { param1, param2 });
  }

  /**
   * Every warn overload funnels into this method, so a subclass that overrides only this one, as
   * the caching adapter does, changes the handling of all warn calls.
   */
  @Override
  public void warn(String message, Object... params) {
    FormattingTuple ft = MessageFormatter.arrayFormat(message, params);
    logger.warn(ft.getMessage(), ft.getThrowable());
  }

  @Override
  public boolean isWarnEnabled() {
    return true;
  }

  @Override
  public boolean isWarnEnabled(Marker marker) {
    return true;
  }

  @Override
  public void info(String message) {
    info(message, new Object[0]);
  }

  @Override
  public void info(String message, Throwable t) {
    info(message, new Object[] { t });
  }

  @Override
  public void info(Marker marker, String message) {
    info(message, new Object[0]);
  }

  @Override
  public void info(String message, Object param) {
    info(message, new Object[] { param });
  }

  @Override
  public void info(String message, Object param1, Object param2) {
    info(message, new Object[] { param1, param2 });
  }

  @Override
  public void info(Marker marker, String message, Object param) {
    info(message, new Object[] { param });
  }

  @Override
  public void info(Marker marker, String message, Object... params) {
    info(message, params);
  }

  @Override
  public void info(Marker marker, String message, Throwable t) {
    info(message, new Object[] { t });
  }

  @Override
  public void info(Marker marker, String message, Object param1, Object param2) {
    info(message, new Object[] { param1, param2 });
  }

  @Override
  public void info(String message, Object... params) {
    FormattingTuple ft = MessageFormatter.arrayFormat(message, params);
    logger.info(ft.getMessage(), ft.getThrowable());
  }

  @Override
  public boolean isInfoEnabled() {
    return true;
  }

  @Override
  public boolean isInfoEnabled(Marker marker) {
    return true;
  }

  @Override
  public void debug(String message) {
    debug(message, new Object[0]);
  }

  @Override
  public void debug(String message, Throwable t) {
    debug(message, new Object[] { t });
  }

  @Override
  public void debug(Marker marker, String message) {
    debug(message, new Object[0]);
  }

  @Override
  public void debug(String message, Object param) {
    debug(message, new Object[] { param });
  }

  @Override
  public void debug(String message, Object param1, Object param2) {
    debug(message, new Object[] { param1, param2 });
  }

  @Override
  public void debug(Marker marker, String message, Object param) {
    debug(message, new Object[] { param });
  }

  @Override
  public void debug(Marker marker, String message, Object... params) {
    debug(message, params);
  }

  @Override
  public void debug(Marker marker, String message, Throwable t) {
    debug(message, new Object[] { t });
  }

  @Override
  public void debug(Marker marker, String message, Object param1, Object param2) {
    debug(message, new Object[] { param1, param2 });
  }

  @Override
  public void debug(String message, Object... params) {
    // Checked before formatting so that disabled debug output costs no string building; the
    // placeholder substitution in arrayFormat is skipped entirely.
    if (!logger.isDebugEnabled()) {
      return;
    }
    FormattingTuple ft = MessageFormatter.arrayFormat(message, params);
    logger.debug(ft.getMessage(), ft.getThrowable());
  }

  @Override
  public boolean isDebugEnabled() {
    // Delegates to the node, unlike the error, warn and info checks, so SLF4J callers see the
    // node's actual debug setting.
    return logger.isDebugEnabled();
  }

  @Override
  public boolean isDebugEnabled(Marker marker) {
    // The Marker is ignored, giving the same answer as the unmarked check.
    return logger.isDebugEnabled();
  }

  @Override
  public void trace(String message) {
    trace(message, new Object[0]);
  }

  @Override
  public void trace(String message, Throwable t) {
    trace(message, new Object[] { t });
  }

  @Override
  public void trace(Marker marker, String message) {
    trace(message, new Object[0]);
  }

  @Override
  public void trace(String message, Object param) {
    trace(message, new Object[] { param });
  }

  @Override
  public void trace(String message, Object param1, Object param2) {
    trace(message, new Object[] { param1, param2 });
  }

  @Override
  public void trace(Marker marker, String message, Object param) {
    trace(message, new Object[] { param });
  }

  @Override
  public void trace(Marker marker, String message, Object... params) {
    trace(message, params);
  }

  @Override
  public void trace(Marker marker, String message, Throwable t) {
    trace(message, new Object[] { t });
  }

  @Override
  public void trace(Marker marker, String message, Object param1, Object param2) {
    trace(message, new Object[] { param1, param2 });
  }

  @Override
  public void trace(String message, Object... params) {
    // Same early exit as debug, based on the node's trace setting.
    if (!logger.isTraceEnabled()) {
      return;
    }
    FormattingTuple ft = MessageFormatter.arrayFormat(message, params);
    logger.trace(ft.getMessage(), ft.getThrowable());
  }

  @Override
  public boolean isTraceEnabled() {
    return logger.isTraceEnabled();
  }

  @Override
  public boolean isTraceEnabled(Marker marker) {
    return logger.isTraceEnabled();
  }

}
