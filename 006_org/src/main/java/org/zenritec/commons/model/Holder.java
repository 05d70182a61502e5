package org.zenritec.commons.model;

/**
 * A mutable box for one value.
 */
public class Holder<T> {

    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /**
     * True when a non-null value is held.
     */
    public boolean isHolded() {
        return value != null;
    }
}
