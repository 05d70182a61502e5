package org.zenritec.core.support;

/**
 * Base of the static factories of object-list suppliers; it holds no state and is never created.
 */
public abstract class ObjectListSuppliers {

    protected ObjectListSuppliers() {
    }

}
