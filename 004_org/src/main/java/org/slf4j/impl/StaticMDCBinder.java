package org.slf4j.impl;

/**
 * SLF4J expects to load an implementation named StaticMDCBinder.java from the class name
 * {@code org.slf4j.impl.StaticMDCBinder}.
 */
public class StaticMDCBinder {
}
