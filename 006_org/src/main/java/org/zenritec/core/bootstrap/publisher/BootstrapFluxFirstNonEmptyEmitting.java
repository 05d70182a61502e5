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
                .onErrorResume(e -> e instanceof NoSuchElementException && e.getSuppressed().length == 0,
                        e -> Flux.empty());
    }

    @Override
    public void subscribe(CoreSubscriber<? super T> actual) {
        this.delegate.subscribe(actual);
    }
}
