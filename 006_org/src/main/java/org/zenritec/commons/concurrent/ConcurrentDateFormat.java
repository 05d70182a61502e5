package org.zenritec.commons.concurrent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format that may be shared by threads: each thread formats with its own SimpleDateFormat.
 */
public class ConcurrentDateFormat {

    private final ThreadLocal<SimpleDateFormat> formats;

    public ConcurrentDateFormat(String pattern) {
        this.formats = ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern));
    }

    public String format(Date date) {
        return formats.get().format(date);
    }
}
