package org.zenritec.commons.concurrent;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * A date format that may be shared by threads.
 */
public class ConcurrentDateFormat {

    private final FastDateFormat format;

    public ConcurrentDateFormat(String pattern) {
        this.format = FastDateFormat.getInstance(pattern);
    }

    public String format(Date date) {
        return format.format(date);
    }
}
