package org.zenritec.core.context;

import java.util.function.Supplier;

/**
 * Registry of the instances that the {@link BootstrapContext} hands out during start-up.
 *
 */
public interface BootstrapRegistry {

    /**
     * Register the supplier of an instance of the given type, replacing any earlier one.
     *
     * @param type     the instance type
     * @param supplier the supplier of the instance
     * @param <T>      the instance type
     */
    <T> void register(Class<T> type, Supplier<T> supplier);

}
