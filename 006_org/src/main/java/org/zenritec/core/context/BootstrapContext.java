package org.zenritec.core.context;

import java.util.function.Supplier;

/**
 * Bootstrap context used in the initial stages of startup, before the application context is prepared.
 *
 */
public interface BootstrapContext {

    /**
     * Return an instance, which may be shared or independent, or thrown an exception if there is no such
     * registered instance.
     *
     * @param type the instance type
     * @param <T>  the instance type
     * @return a registration instance
     * @throws IllegalStateException if there is no such registered instance
     */
    <T> T get(Class<T> type) throws IllegalStateException;

    /**
     * Return an instance, which may be shared or independent, or default if there is no such
     * registered instance.
     *
     * @param type         the instance type
     * @param defaultValue the returned value if no instance of this type already exists
     * @param <T>          the instance type
     * @return a registration instance
     */
    <T> T getOrElse(Class<T> type, T defaultValue);

    /**
     * Return an instance, which may be shared or independent, or default if there is no such
     * registered instance by the supply from the given Class.
     *
     * @param type     the instance type
     * @param supplier the supply from given type
     * @param <T>      the instance type
     * @return a registration instance
     */
    <T> T getOrElseSupply(Class<T> type, Supplier<T> supplier);

    /**
     * Return an instance, which may be shared or independent, or throw an exception supplied from the
     * given {@code exceptionSupplier}.
     *
     * @param type              the instance type
     * @param exceptionSupplier the exception supplier
     * @param <T>               the instance type
     * @param <X>               the exception type
     * @return a registration instance
     * @throws X if there is no such registered instance
     */
    <T, X extends Throwable> T getOrElseThrow(Class<T> type,
                                              Supplier<? extends X> exceptionSupplier) throws X;

    /**
     * Return if there is an instance has been registered.
     *
     * @param type the instance type
     * @param <T>  the instance type
     * @return whether is exist
     */
    <T> boolean isRegistered(Class<T> type);
}
