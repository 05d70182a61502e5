package org.slf4j.impl;

import com.galbevo.logging.LoggerFactory;
import com.galbevo.logging.slf4j.Slf4jLogger;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * SLF4J expects to load an implementation named StaticLoggerBinder.java from the class name
 * <code>org.slf4j.impl.StaticLoggerBinder</code>.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

  /**
   * Declare the version of the SLF4J API this implementation is compiled against.
   */
  public static String REQUESTED_API_VERSION = "1.7";

  /**
   * Reports the galbevo LoggerFactory class name as the factory behind SLF4J, not the anonymous
   * ILoggerFactory built below.
   */
  private static final String LOGGER_FACTORY_CLASS_STR = LoggerFactory.class.getName();

  private final ILoggerFactory mLoggerFactory;

  /**
   * Created eagerly during class initialisation; getSingleton always returns this one instance.
   */
  private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

  private StaticLoggerBinder() {
    // Every getLogger call builds a new Slf4jLogger and nothing is cached here, so repeated
    // lookups of one name return distinct wrappers.
    mLoggerFactory = new ILoggerFactory() {
      public Logger getLogger(final String name) {
        return new Slf4jLogger(name);
      }
    };
  }

  public static StaticLoggerBinder getSingleton() {
    return SINGLETON;
  }

  public ILoggerFactory getLoggerFactory() {
    return mLoggerFactory;
  }

  public String getLoggerFactoryClassStr() {
    return LOGGER_FACTORY_CLASS_STR;
  }
}
