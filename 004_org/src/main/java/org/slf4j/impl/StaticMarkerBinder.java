/*
 * Supplies SLF4J with its marker factory. One eagerly built instance holds a single
 * BasicMarkerFactory, and every call returns that same factory.
 */
package org.slf4j.impl;

import org.slf4j.IMarkerFactory;
import org.slf4j.helpers.BasicMarkerFactory;
import org.slf4j.spi.MarkerFactoryBinder;

/**
 * SLF4J expects to load an implementation named StaticMarkerBinder.java from the class name
 * {@code org.slf4j.impl.StaticMarkerBinder}.
 */
public class StaticMarkerBinder implements MarkerFactoryBinder {

  public static final StaticMarkerBinder SINGLETON = new StaticMarkerBinder();

  /**
   * Created once per binder, so all callers share one marker factory.
   */
  private final IMarkerFactory markerFactory = new BasicMarkerFactory();

  private StaticMarkerBinder() {
  }

  public static StaticMarkerBinder getSingleton() {
    return SINGLETON;
  }

  public IMarkerFactory getMarkerFactory() {
    return markerFactory;
  }

  public String getMarkerFactoryClassStr() {
    // Names the class actually behind markerFactory.
    return BasicMarkerFactory.class.getName();
  }
}
