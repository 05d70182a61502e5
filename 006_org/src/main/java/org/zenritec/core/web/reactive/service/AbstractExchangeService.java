/*
 * Writes one record per request into the asynchronous exchange repository, keyed by the request
 * id, which each callback recomputes from the exchange. onEntry inserts a record holding only the
 * START time and then writes the parsed request fields. onExit later sets the signal type and
 * replaces the events with start, end and duration. Each repository call is started with subscribe
 * and its result is not awaited, so the callers return before the writes are known to be done.
 */
package org.zenritec.core.web.reactive.service;

import java.util.EnumMap;
import java.util.Map;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.server.ServerWebExchange;
import org.zenritec.commons.model.ext.ExBase;
import org.zenritec.commons.model.ext.Time;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.core.web.reactive.InformationExchangeRepoAsync;
import org.zenritec.core.web.reactive.entity.InformationExchange;
import org.zenritec.core.web.reactive.model.ExchangeInformationType;
import org.zenritec.core.web.reactive.parser.EnumParser;
import org.zenritec.core.web.reactive.parser.ObjectParser;

import reactor.core.publisher.SignalType;

/**
 * Records each exchange in the repository under the request's id: a record with the start time and
 * the parsed request on entry, then the terminating signal and all times on exit.
 */
public abstract class AbstractExchangeService {

    private final ObjectParser objectParser;

    private final EnumParser enumParser;

    private final InformationExchangeRepoAsync informationExchangeRepoAsync;

    protected AbstractExchangeService(ObjectParser objectParser, EnumParser enumParser,
            InformationExchangeRepoAsync informationExchangeRepoAsync) {
        this.objectParser = objectParser;
        this.enumParser = enumParser;
        this.informationExchangeRepoAsync = informationExchangeRepoAsync;
    }

    public void onEntry(long start, ServerWebExchange exchange, String path) {
        Map<TimeEvent, Time<Long>> events = new EnumMap<>(TimeEvent.class);
        events.put(TimeEvent.START, new Time<>(start));
        // With the in-memory repository, an update for an id that has not been inserted returns
        // false and changes nothing, so the insert is started before parse issues its updates.
        informationExchangeRepoAsync.insert(new InformationExchange(id(exchange), null, events)).subscribe();
        parse(exchange, ExchangeInformationType.REQUEST);
    }

    public void onExit(SignalType signalType, ServerWebExchange exchange, String path,
            Map<TimeEvent, Time<Long>> events) {
        String id = id(exchange);
        // The signal type is stored in the enum parser's wrapped form, not as the raw enum.
        informationExchangeRepoAsync.updateAttribute(id, "signalType", enumParser.parse(signalType)).subscribe();
        // This replaces the whole events map, so START survives only because the interceptor puts
        // it into the map it passes.
        informationExchangeRepoAsync.updateAttribute(id, "events", events).subscribe();
    }

    /**
     * Writes what the object parser keeps of the request ("METHOD uri") into the record.
     */
    protected void parse(ServerWebExchange exchange, ExchangeInformationType exchangeInformationType) {
        ServerHttpRequest request = exchange.getRequest();
        ExBase parsed = objectParser.parse(request.getMethodValue() + " " + request.getURI());
        String id = id(exchange);
        informationExchangeRepoAsync.updateAttribute(id, "clazz", parsed.getClazz()).subscribe();
        informationExchangeRepoAsync.updateAttribute(id, "hashCode", parsed.getHashCode()).subscribe();
        informationExchangeRepoAsync.updateAttribute(id, "toString", parsed.getToString()).subscribe();
    }

    private static String id(ServerWebExchange exchange) {
        // The reactive request supplies this id, so entry and exit of the same exchange reach the
        // same record.
        return exchange.getRequest().getId();
    }
}
