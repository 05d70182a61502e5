/*
 * Times each request that passes this web filter and reports it to the exchange service around the
 * rest of the chain. The start time and the path are captured before the chain runs. doFinally
 * fires once on completion, error or cancellation, so onExit receives the signal type and three
 * times built from the same start.
 */
package org.zenritec.core.web.reactive.interceptor;

import java.util.EnumMap;
import java.util.Map;

import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;
import org.zenritec.commons.model.ext.Time;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.core.web.reactive.service.AbstractExchangeService;

import reactor.core.publisher.Mono;

/**
 * A web filter that hands each exchange to the exchange service: onEntry before the chain, onExit
 * with the start, end and duration times once the chain terminates.
 */
public abstract class AbstractReactiveApiInterceptor implements WebFilter {

    private final AbstractExchangeService exchangeService;

    protected AbstractReactiveApiInterceptor(AbstractExchangeService exchangeService) {
        this.exchangeService = exchangeService;
    }

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
        long start = System.currentTimeMillis();
        String path = exchange.getRequest().getPath().value();
        exchangeService.onEntry(start, exchange, path);
        // doFinally runs after the terminal signal has gone downstream, so the work in onExit is
        // not part of the response's completion.
        return chain.filter(exchange).doFinally(signalType -> {
            long end = System.currentTimeMillis();
            Map<TimeEvent, Time<Long>> events = new EnumMap<>(TimeEvent.class);
            events.put(TimeEvent.START, new Time<>(start));
            events.put(TimeEvent.END, new Time<>(end));
            // Example: a start of 1000 and an end of 1250 give a duration of 250 ms.
            events.put(TimeEvent.DURATION, new Time<>(end - start));
            exchangeService.onExit(signalType, exchange, path, events);
        });
    }
}
