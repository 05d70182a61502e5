/*
 * Routes SLF4J-style level calls to the sbt Logger given to the superclass; each level converts
 * its argument array with toSeq, and trace is folded into debug.
 */
package org.slf4j.impl;

import sbt.Logger;

/**
 * A wrapper over {@link sbt.Logger}.
 */
public final class SbtLoggerAdapter extends AbstractSbtLoggerAdapter {

  public SbtLoggerAdapter(Logger logger) {
    super(logger);
  }

  /**
   * Trace messages are logged at debug level.
   */
  @Override
  public void trace(String format, Object[] args) {
    debug(format, args);
  }

  @Override
  public void debug(String format, Object[] args) {
    // The array goes through toSeq so the call reaches the overload that takes the converted
    // sequence.
    debug(format, toSeq(args));
  }

  @Override
  public void info(String format, Object[] args) {
    info(format, toSeq(args));
  }

  @Override
  public void warn(String format, Object[] args) {
    warn(format, toSeq(args));
  }

  @Override
  public void error(String format, Object[] args) {
    error(format, toSeq(args));
  }
}
