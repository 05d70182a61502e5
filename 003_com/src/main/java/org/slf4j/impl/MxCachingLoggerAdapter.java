package org.slf4j.impl;

import com.dravivo.logging.ILogNode;

/**
 * Adapter that logs all warnings from Ehcache at debug level
 */
public class MxCachingLoggerAdapter extends MxLoggerAdapter {

  MxCachingLoggerAdapter(ILogNode logger) {
    super(logger);
  }

  /**
   * Every warn overload in the parent funnels here, so all warnings become debug.
   */
  @Override
  public void warn(String message, Object... params) {
    super.debug(message, params);
  }
  
}
