/*
 * Adds a generic single-field update that reports success as a Mono of Boolean.
 */
package org.zenritec.core.web.reactive;

import reactor.core.publisher.Mono;

public interface InformationExchangeRepoAsyncCustom {
    <T> Mono<Boolean> updateAttribute(String idKv, String field, T value);
}
