/*
 * Hands SLF4J a Logger for each requested name, folding Ehcache and Akka names into two shared
 * node names. It caches one adapter per resulting name, so repeat lookups return the same
 * instance.
 */
package org.slf4j.impl;

import com.google.common.collect.Maps;
import com.dravivo.logging.ILogManager;
import com.dravivo.logging.ILogNode;

import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class MxLoggerFactory implements ILoggerFactory {

  private final ILogManager logManager;
  private final ConcurrentMap<String, MxLoggerAdapter> loggerMap = Maps.newConcurrentMap();

  public MxLoggerFactory(ILogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public Logger getLogger(String name) {
    // Akka's own SLF4J logger classes get a logger that does nothing
    if (name != null && name.startsWith("akka.event.slf4j")) {
      return new EmptyLogger();
    } else {
      String mxLoggerName = name;
      if (name != null && name.startsWith("net.sf.ehcache")) {
        // restrict all caching logs to this specific logger
        mxLoggerName = "Caching";
      } else if (name != null && name.startsWith("akka")) {
        // use this specific logger for all akka logs
        mxLoggerName = "ActorSystem";
      }
      MxLoggerAdapter adapter = loggerMap.get(mxLoggerName);
      if (adapter != null) {
        return adapter;
      } else {
        // A lookup that misses may race with another thread. Both threads build an adapter,
        // putIfAbsent keeps whichever was stored first, and the other instance is dropped, so
        // callers share one adapter per name.
        ILogNode logNode = logManager.getLogNode(mxLoggerName);
        // The match ignores case, so a name such as "caching" also gets the warn-to-debug adapter.
        MxLoggerAdapter newAdapter = "Caching".equalsIgnoreCase(mxLoggerName) ? new MxCachingLoggerAdapter(logNode) : new MxLoggerAdapter(logNode);
        MxLoggerAdapter existingAdapter = loggerMap.putIfAbsent(mxLoggerName, newAdapter);
        return existingAdapter == null ? newAdapter : existingAdapter;
      }
    }
  }

}
