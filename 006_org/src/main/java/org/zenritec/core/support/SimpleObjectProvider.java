/*
 * Wraps one fixed object as an ObjectProvider for code that expects a provider. Every lookup, with
 * or without arguments, hands back that same object.
 */
package org.zenritec.core.support;

import org.springframework.beans.factory.ObjectProvider;

/**
 * An {@link ObjectProvider} that always provides the one object it was given.
 */
public class SimpleObjectProvider<T> implements ObjectProvider<T> {

    private final T object;

    public SimpleObjectProvider(T object) {
        this.object = object;
    }

    /**
     * The creation arguments are ignored. A null object is returned as null, without an exception.
     */
    @Override
    public T getObject(Object... args) {
        return this.object;
    }

    @Override
    public T getIfAvailable() {
        return this.object;
    }

    @Override
    public T getIfUnique() {
        return this.object;
    }

    @Override
    public T getObject() {
        return this.object;
    }

}
