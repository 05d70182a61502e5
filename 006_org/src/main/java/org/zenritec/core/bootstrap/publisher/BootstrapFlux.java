/*
 * Static factories that build a first-non-empty Flux from either an array or an Iterable of
 * publishers. Each passes the new Flux through Reactor's onAssembly so that global assembly hooks
 * apply.
 */
package org.zenritec.core.bootstrap.publisher;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;

public abstract class BootstrapFlux<T> extends Flux<T> {

  @SafeVarargs
  public static <I> Flux<I> firstNonEmpty(Publisher<? extends I>... sources) {
    return onAssembly(new BootstrapFluxFirstNonEmptyEmitting<>(sources));
  }

  public static <I> Flux<I> firstNonEmpty(Iterable<? extends Publisher<? extends I>> sources) {
    return onAssembly(new BootstrapFluxFirstNonEmptyEmitting<>(sources));
  }
}
