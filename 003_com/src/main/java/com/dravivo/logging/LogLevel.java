package com.dravivo.logging;

/**
 * Levels in rising order of severity. Subscriptions compare with compareTo, so the declaration
 * order is significant: a subscription at a level receives that level and every later one. NONE
 * is never published and means "not subscribed".
 */
public enum LogLevel {
	TRACE, DEBUG, INFO, WARNING, ERROR, CRITICAL, NONE
}
