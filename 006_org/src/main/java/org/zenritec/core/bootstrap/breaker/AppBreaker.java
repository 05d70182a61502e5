package org.zenritec.core.bootstrap.breaker;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Implementations supply only the two-argument run; the one-argument form delegates to it.
 */
public interface AppBreaker {
    /**
     * Execute {@linkplain java.util.function.Supplier} function with circuit breaker
     *
     * @param toRun The function execute with CircuitBreaker
     * @param <T>   Return type of {@linkplain java.util.function.Supplier} function
     * @return Result of {@linkplain java.util.function.Supplier}
     */
    default <T> T run(Supplier<T> toRun) {
        // Without a caller fallback, any throwable the implementation hands to the fallback is
        // rethrown wrapped in AppBreakerFallbackNotAvailableException, keeping the original as its
        // cause.
        return run(toRun, throwable -> {
            throw new AppBreakerFallbackNotAvailableException("Breaker fallback not available.", throwable);
        });
    }

    /**
     * Execute {@linkplain java.util.function.Supplier} function with circuit breaker
     *
     * @param toRun    The function execute with CircuitBreaker
     * @param fallback If toRun throws exception then execute fallback function
     * @param <T>      Return type of {@linkplain java.util.function.Supplier} function
     * @return Result of {@linkplain java.util.function.Supplier}
     */
    <T> T run(Supplier<T> toRun, Function<Throwable, T> fallback);
}
