/*
 * WebFlux filter that runs injection for each request before the rest of the chain, skipping paths
 * under the management prefix. Matching and injection are delegated to ReactiveAppDipService.
 */
package org.zenritec.core.bootstrap.breaker.dip.reactive;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.lang.NonNull;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;
import org.zenritec.core.application.AppInstanceOps;

import reactor.core.publisher.Mono;

public class AppDipWebFilter implements WebFilter {
    private ReactiveAppDipService dipService;
    private AppInstanceOps appInstanceOps;

    public AppDipWebFilter(ReactiveAppDipService webFluxFlowDyeingService, AppInstanceOps appInstanceOps) {
        this.dipService = webFluxFlowDyeingService;
        this.appInstanceOps = appInstanceOps;
    }

    @Override
    public Mono<Void> filter(@NonNull ServerWebExchange serverWebExchange, @NonNull WebFilterChain webFilterChain) {
        ServerHttpRequest request = serverWebExchange.getRequest();
        // As in the servlet interceptor, requests under the management prefix are never injected.
        if (request.getPath().value().startsWith(appInstanceOps.getManagementPrefix())) {
            return webFilterChain.filter(serverWebExchange);
        }
        // doFirst calls inject when the chain's Mono is subscribed, before its own work starts;
        // unlike the servlet interceptor, no catch surrounds that call here.
        return webFilterChain.filter(serverWebExchange)
                .doFirst(() -> dipService.inject(request));
    }
}
