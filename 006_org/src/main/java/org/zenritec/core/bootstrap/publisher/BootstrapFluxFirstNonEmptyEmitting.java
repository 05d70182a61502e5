package org.zenritec.core.bootstrap.publisher;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.reactivestreams.Publisher;

import reactor.core.CoreSubscriber;
import reactor.core.publisher.Flux;

/**
 * Subscribes to all sources and relays the first one that emits a value, cancelling the others.
 * When every source completes empty the result is empty; when none emits and some fail, the
 * failure is relayed.
 */
public class BootstrapFluxFirstNonEmptyEmitting<T> extends Flux<T> {

    private final Flux<T> delegate;

    @SafeVarargs
    public BootstrapFluxFirstNonEmptyEmitting(Publisher<? extends T>... sources) {
        this(Arrays.asList(sources));
    }

    public BootstrapFluxFirstNonEmptyEmitting(Iterable<? extends Publisher<? extends T>> sources) {
        this.delegate = Flux.<T>firstWithValue(sources)
                .onErrorResume(NoSuchElementException.class, BootstrapFluxFirstNonEmptyEmitting::noValue);
    }

    /**
     * Reactor reports "no source gave a value" with each source's outcome under the cause: an
     * empty source as NoSuchElementException, a failed one as its error.
     */
    private static <T> Flux<T> noValue(NoSuchElementException e) {
        Throwable cause = e.getCause();
        if (cause == null) {
            return Flux.empty();
        }
        Throwable[] outcomes = cause.getSuppressed().length > 0 ? cause.getSuppressed() : new Throwable[] {cause};
        for (Throwable outcome : outcomes) {
            if (!(outcome instanceof NoSuchElementException)) {
                return Flux.error(outcome);
            }
        }
        return Flux.empty();
    }

    @Override
    public void subscribe(CoreSubscriber<? super T> actual) {
        this.delegate.subscribe(actual);
    }
}
