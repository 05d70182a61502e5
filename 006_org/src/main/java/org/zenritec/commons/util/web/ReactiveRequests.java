package org.zenritec.commons.util.web;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * The request being handled on the current thread of a reactive server, bound by the nested filter
 * (an auto-configured bean of reactive web apps).
 */
public abstract class ReactiveRequests {

    private static final ThreadLocal<ServerHttpRequest> CURRENT_REQUEST = new ThreadLocal<>();

    private ReactiveRequests() {
    }

    /**
     * The bound request, or null outside a request bound by {@link CurrentRequestFilter}.
     */
    public static ServerHttpRequest getCurrentHttpRequest() {
        return CURRENT_REQUEST.get();
    }

    /**
     * Binds the request while its handler chain is subscribed, that is while its handler runs on
     * the subscribing thread, and unbinds it when the chain terminates. It runs first, so the other
     * filters see the request bound too.
     */
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
    @Order(Ordered.HIGHEST_PRECEDENCE)
    public static class CurrentRequestFilter implements WebFilter {

        @Override
        public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
            return Mono.defer(() -> {
                CURRENT_REQUEST.set(exchange.getRequest());
                return chain.filter(exchange);
            }).doFinally(signal -> CURRENT_REQUEST.remove());
        }
    }
}
