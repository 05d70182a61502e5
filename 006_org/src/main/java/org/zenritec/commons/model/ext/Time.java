package org.zenritec.commons.model.ext;

import java.io.Serializable;

/**
 * A point in time, or a span, of the given type (for example milliseconds as Long).
 */
public class Time<T> implements Serializable {

    private static final long serialVersionUID = -4466426331592216937L;

    private T time;

    public Time(T time) {
        this.time = time;
    }

    public T getTime() {
        return time;
    }
}
