package org.zenritec.core.bootstrap.breaker.reactive;

import java.util.function.Function;

import org.zenritec.core.bootstrap.breaker.AppBreakerFallbackNotAvailableException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ReactiveAppBreaker {

    /**
     * Decorates and executes the given toRun for a {@link Mono} of value of type
     * {@code T}.
     *
     * @param toRun    the original {@link Mono}.
     * @param <T>      the value type.
     * @return the decorated {@link Mono} from original {@code Mono}.
     */
    default <T> Mono<T> run(final Mono<T> toRun) {
        // Without a fallback, any error from toRun is rethrown as
        // AppBreakerFallbackNotAvailableException, with the original error kept as the cause.
        return run(toRun, throwable -> {
            throw new AppBreakerFallbackNotAvailableException("Breaker fallback not available.", throwable);
        });
    }

    /**
     * Decorates and executes the given {@code toRun}, in addition. {@code fallback} is
     * implemented use to provide fallback.
     *
     * @param toRun    the original {@code Mono}
     * @param fallback the fallback implementation for given {@code toRun}.
     * @param <T>      the value type.
     * @return the decorated {@code Mono} from original {@code Mono}.
     */
    <T> Mono<T> run(Mono<T> toRun, Function<Throwable, Mono<T>> fallback);

    /**
     * Decorates and executes the given toRun for a {@link Flux} of value type
     * {@code T}.
     *
     * @param toRun    the original {@code Flux}.
     * @param <T>      the value type.
     * @return the decorated {@code Flux} from original {@code Flux}.
     */
    default <T> Flux<T> run(final Flux<T> toRun) {
        // Same as the Mono form: any error becomes AppBreakerFallbackNotAvailableException, with
        // the original error as its cause.
        return run(toRun, throwable -> {
            throw new AppBreakerFallbackNotAvailableException("Breaker fallback not available.", throwable);
        });
    }

    /**
     * Decorates and executes the given {@code toRun}, in addition. {@code fallback} is
     * implemented use to provide fallback.
     *
     * @param toRun    the original {@code Flux}.
     * @param fallback the fallback implementation for given {@code toRun}.
     * @param <T>      the value type.
     * @return the decorated {@code Flux} from original {@code Flux}.
     */
    <T> Flux<T> run(Flux<T> toRun, Function<Throwable, Flux<T>> fallback);
}
