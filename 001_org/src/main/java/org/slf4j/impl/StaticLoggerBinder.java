package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The binding of the LoggerFactory class with an actual instance of
 * {@link ILoggerFactory} is performed using information returned by this class.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder 
{

  /**
   * SLF4J 1.x locates this class by name and obtains its factory through this instance.
   */
  public static final StaticLoggerBinder  SINGLETON = new StaticLoggerBinder();

  private final static String loggerFactoryClassStr = BasicLogFactory.class.getName();

  /**
   * Created once, so all slf4j loggers share one BasicLogFactory and its cache.
   */
  private final ILoggerFactory  loggerFactory = new BasicLogFactory();

  
  // Only the SINGLETON instance is ever constructed.
  private StaticLoggerBinder() { }
  

  public ILoggerFactory getLoggerFactory() {
    return loggerFactory;
  }


  public String getLoggerFactoryClassStr() {
    return loggerFactoryClassStr;
  }
}
