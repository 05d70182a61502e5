/*
 * Supplies SLF4J's static binding. init must run before any SLF4J logger is requested, because
 * getSingleton returns null until then, and only the log manager from the first init call is used.
 */
package org.slf4j.impl;

import com.dravivo.logging.ILogManager;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public class StaticLoggerBinder implements LoggerFactoryBinder {

  /**
   * Reported through getLoggerFactoryClassStr; it names the factory class and is the same for
   * every instance.
   */
  private final String loggerFactoryName = MxLoggerFactory.class.getName();
  private final ILoggerFactory loggerFactory;
  private static StaticLoggerBinder instance;

  public static String REQUESTED_API_VERSION = "1.6";

  private StaticLoggerBinder(ILogManager logManager) {
    this.loggerFactory = new MxLoggerFactory(logManager);
  }

  public static synchronized void init(ILogManager logManager) {
    if (instance == null) {
      instance = new StaticLoggerBinder(logManager);
    }
  }

  public static final StaticLoggerBinder getSingleton() {
    return instance;
  }

  @Override
  public ILoggerFactory getLoggerFactory() {
    return loggerFactory;
  }

  @Override
  public String getLoggerFactoryClassStr() {
    return loggerFactoryName;
  }

}
