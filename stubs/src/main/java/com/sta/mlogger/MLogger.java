package com.sta.mlogger;

/**
 * Stand-in for com.sta.mlogger.MLogger, outside code that no registry serves (used by 019_impl's
 * SimpleLoggerTest): inf prints an info line on stdout, getVersion names this stand-in's version.
 */
public final class MLogger {

    private static final String VERSION = "stubs-1.0.0-SNAPSHOT";

    private MLogger() {
    }

    public static void inf(String message) {
        System.out.println("INF " + message);
    }

    public static String getVersion() {
        return VERSION;
    }
}
