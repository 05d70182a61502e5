/*
 * Exchange service for the remote API filter, where every override passes its arguments unchanged
 * to AbstractExchangeService, so entry, exit and parsing behave exactly as inherited.
 */
package org.zenritec.core.web.remote.reactive;

import java.util.Map;

import org.springframework.web.server.ServerWebExchange;
import org.zenritec.commons.model.ext.Time;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.core.web.reactive.InformationExchangeRepoAsync;
import org.zenritec.core.web.reactive.model.ExchangeInformationType;
import org.zenritec.core.web.reactive.parser.EnumParser;
import org.zenritec.core.web.reactive.parser.ObjectParser;
import org.zenritec.core.web.reactive.service.AbstractExchangeService;

import reactor.core.publisher.SignalType;

public class RemoteApiFilterExchangeService extends AbstractExchangeService {


    /**
     * Hands both parsers and the async information repository straight to the superclass
     * constructor.
     */
    public RemoteApiFilterExchangeService(ObjectParser objectParser, EnumParser enumParser, InformationExchangeRepoAsync informationExchangeRepoAsync) {
        super(objectParser, enumParser, informationExchangeRepoAsync);
    }

    /**
     * The start value is forwarded as given, and any timing or recording is done by the
     * superclass.
     */
    @Override
    public void onEntry(long start, ServerWebExchange exchange, String path) {
        super.onEntry(start, exchange, path);
    }

    /**
     * The terminating signal type and the collected time events reach the superclass untouched.
     */
    @Override
    public void onExit(SignalType signalType, ServerWebExchange exchange, String path, Map<TimeEvent, Time<Long>> events) {
        super.onExit(signalType, exchange, path, events);
    }

    /**
     * Protected hook whose parsing for each information type stays with the superclass
     * implementation.
     */
    @Override
    protected void parse(ServerWebExchange exchange, ExchangeInformationType exchangeInformationType) {
        super.parse(exchange, exchangeInformationType);
    }


}
