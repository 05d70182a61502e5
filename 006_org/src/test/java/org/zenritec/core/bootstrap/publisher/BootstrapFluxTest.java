/*
 * Checks firstNonEmpty, which emits the items of the first source to produce a value, not the
 * first source listed. All-empty sources give an empty result, and a source's error reaches the
 * subscriber.
 */
package org.zenritec.core.bootstrap.publisher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;

class BootstrapFluxTest {

    @Test
    void firstSourceWithAValueWins() {
        // The empty source is skipped and the slow one, delayed by 300 ms, loses to the fast one,
        // so both fast items appear and "slow" never does.
        assertEquals(Arrays.asList("fast-1", "fast-2"), BootstrapFlux.firstNonEmpty(Flux.<String>empty(),
                Flux.just("slow").delaySubscription(Duration.ofMillis(300)), Flux.just("fast-1", "fast-2"))
                .collectList().block());
        assertEquals(Collections.emptyList(), BootstrapFlux.firstNonEmpty(Flux.empty(), Flux.empty()).collectList().block());
        // block rethrows the source's IllegalStateException, so the error is not turned into an
        // empty result.
        assertThrows(IllegalStateException.class, () -> BootstrapFlux.firstNonEmpty(Flux.empty(),
                Flux.error(new IllegalStateException("down"))).collectList().block());
    }
}
