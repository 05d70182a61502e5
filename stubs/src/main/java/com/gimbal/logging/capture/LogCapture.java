package com.gimbal.logging.capture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for com.gimbal.logging.capture.LogCapture, outside code that no registry serves
 * (used by 007_impl's AndroidLogger). It keeps every message it is handed, in order.
 */
public final class LogCapture {

    /** One captured message; throwable is null when none was handed in. */
    public record Entry(String level, String name, String message, Throwable throwable) {
    }

    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<Entry>();

    private LogCapture() {
    }

    public static void capture(String level, String name, String message) {
        capture(level, name, message, null);
    }

    public static void capture(String level, String name, String message, Throwable throwable) {
        ENTRIES.add(new Entry(level, name, message, throwable));
    }

    /** The messages kept so far, oldest first. */
    public static List<Entry> entries() {
        return ENTRIES;
    }
}
