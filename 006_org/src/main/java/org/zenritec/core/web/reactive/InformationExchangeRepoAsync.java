/*
 * Reactive repository contract for InformationExchange records: insert one, look one up by its
 * flow number, and stream those whose API hit count falls between two bounds, plus the custom
 * attribute update.
 */
package org.zenritec.core.web.reactive;

import org.zenritec.core.web.reactive.entity.InformationExchange;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface InformationExchangeRepoAsync extends InformationExchangeRepoAsyncCustom{

    Mono<InformationExchange> insert(InformationExchange informationExchange);

    Mono<InformationExchange> findById(String flowNo);

    Flux<InformationExchange> findByApiHitsBetween(long left, long right);
}
