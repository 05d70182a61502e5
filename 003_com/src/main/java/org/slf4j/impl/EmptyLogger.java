package org.slf4j.impl;

import org.slf4j.helpers.NOPLogger;

/**
 * A logger that drops every call; given to akka's own SLF4J logger classes.
 */
public class EmptyLogger extends NOPLogger {

  private static final long serialVersionUID = 1L;

  public EmptyLogger() {
  }
}
