/*
 * Enum of two precedence levels, each holding a raw value that it offers as an object, a string or
 * a parsed number.
 */
package org.zenritec.core.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.NumberUtils;

public enum AppConfigPriority {

    HIGHEST_PRECEDENCE("highest"),

    LOWEST_PRECEDENCE("lowest");

    private Logger log = LoggerFactory.getLogger(getClass());

    private Object priority;

    AppConfigPriority(Object priority) {
        this.priority = priority;
    }

    public Object priority() {
        return this.priority;
    }

    public String stringPriority() {
        return this.priority.toString();
    }

    public Integer integerPriority() {
        try {
            // Both constants hold words, not digits, so parsing throws, the message is logged at
            // info and null is returned; bytePriority behaves the same way.
            return NumberUtils.parseNumber(this.priority.toString(), Integer.class);
        } catch (Exception e) { log.info("{}", e.getMessage());}
        return null;
    }

    public Byte bytePriority() {
        try {
            return NumberUtils.parseNumber(this.priority.toString(), Byte.class);
        } catch (Exception e) { log.info("{}", e.getMessage());}
        return null;
    }
}
