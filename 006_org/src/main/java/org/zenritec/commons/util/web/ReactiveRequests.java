package org.zenritec.commons.util.web;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * The request being handled on the current thread of a reactive server. The nested filter, once a
 * bean, binds each request to the thread that runs its handler chain.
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

    public static class CurrentRequestFilter implements WebFilter {

        @Override
        public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
            ServerHttpRequest previous = CURRENT_REQUEST.get();
            CURRENT_REQUEST.set(exchange.getRequest());
            try {
                return chain.filter(exchange);
            } finally {
                if (previous == null) {
                    CURRENT_REQUEST.remove();
                } else {
                    CURRENT_REQUEST.set(previous);
                }
            }
        }
    }
}
