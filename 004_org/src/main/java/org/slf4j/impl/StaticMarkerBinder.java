package org.slf4j.impl;

/**
 * SLF4J expects to load an implementation named StaticMarkerBinder.java from the class name
 * {@code org.slf4j.impl.StaticMarkerBinder}.
 */
public class StaticMarkerBinder {
}
