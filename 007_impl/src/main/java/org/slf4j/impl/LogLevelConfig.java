package org.slf4j.impl;

/**
 * The one process-wide level switch that every AndroidLogger reads: a message is logged when its
 * level is at or above the current one. The level starts at DEBUG.
 */
public final class LogLevelConfig {

    public static final int TRACE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static final LogLevelConfig INSTANCE = new LogLevelConfig();

    private volatile int level = DEBUG;

    private LogLevelConfig() {
    }

    public static LogLevelConfig getInstance() {
        return INSTANCE;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public boolean isTraceEnabled() {
        return level <= TRACE;
    }

    public boolean isDebugEnabled() {
        return level <= DEBUG;
    }

    public boolean isInfoEnabled() {
        return level <= INFO;
    }

    public boolean isWarnEnabled() {
        return level <= WARN;
    }

    public boolean isErrorEnabled() {
        return level <= ERROR;
    }
}
