package com.dravivo.logging.impl;

/**
 * Writes a throwable with its stack trace and its chain of causes as text.
 */
public class ExceptionBuilder {

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private ExceptionBuilder() {
	}

	public static void buildException(StringBuilder sb, Throwable cause) {
		Throwable t = cause;
		boolean first = true;
		while (t != null) {
			if (!first)
				sb.append(LINE_SEPARATOR).append("Caused by: ");
			sb.append(t.toString());
			for (StackTraceElement element : t.getStackTrace())
				sb.append(LINE_SEPARATOR).append("\tat ").append(element);
			first = false;
			t = t.getCause();
		}
	}
}
