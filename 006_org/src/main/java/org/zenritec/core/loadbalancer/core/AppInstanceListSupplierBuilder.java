/*
 * Nothing is created until build(context). The with* methods only record creators, holding one
 * base and an ordered list of wrapping steps. build applies the base and then each step in the
 * order it was added, passing the chain so far as the delegate, so the last step added is
 * outermost. For example, withBlockingDiscoveryClient().withCaching().withZonePreference() yields
 * zone preference around caching around discovery. Each build call looks up beans and properties
 * in the given context and creates new suppliers, so one builder can serve several contexts.
 */
package org.zenritec.core.loadbalancer.core;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.springframework.boot.convert.DurationStyle;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.reactive.function.client.WebClient;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.ReactiveAppDiscoveryClient;
import org.zenritec.core.loadbalancer.cache.AppLoadBalancerCacheManager;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Builds a supplier chain in a load balancer context: a discovery step first, then each added step
 * wraps the chain built so far.
 */
public final class AppInstanceListSupplierBuilder {

    private static final String PREFIX = "spring.bootstrap.loadbalancer.";

    private static final String HEALTH_CHECK_PREFIX = PREFIX + "health-check.";

    /**
     * Only one base is kept; calling either discovery method again overwrites the earlier choice.
     */
    private Function<ConfigurableApplicationContext, AppInstanceListSupplier> baseCreator;

    /**
     * List order is wrapping order, so the same steps in another order give a different chain.
     */
    private final List<BiFunction<ConfigurableApplicationContext, AppInstanceListSupplier, AppInstanceListSupplier>> creators = new ArrayList<>();

    AppInstanceListSupplierBuilder() {
    }

    public AppInstanceListSupplierBuilder withDiscoveryClient() {
        // The client is looked up at build time, and getBean throws when the context has no such
        // bean.
        this.baseCreator = context -> new DiscoveryClientAppInstanceListSupplier(
                context.getBean(ReactiveAppDiscoveryClient.class), context.getEnvironment());
        return this;
    }

    public AppInstanceListSupplierBuilder withBlockingDiscoveryClient() {
        this.baseCreator = context -> new DiscoveryClientAppInstanceListSupplier(
                context.getBean(AppDiscoveryClient.class), context.getEnvironment());
        return this;
    }

    /**
     * Caches through the context's {@link AppLoadBalancerCacheManager}; without one the step is left out.
     */
    public AppInstanceListSupplierBuilder withCaching() {
        this.creators.add((context, delegate) -> {
            // The lookup is optional and happens at build time, so a context without a cache
            // manager builds a chain without caching.
            AppLoadBalancerCacheManager cacheManager = context.getBeanProvider(AppLoadBalancerCacheManager.class).getIfAvailable();
            return cacheManager == null ? delegate : new CachingAppInstanceListSupplier(delegate, cacheManager);
        });
        return this;
    }

    /**
     * The zone is spring.bootstrap.loadbalancer.zone, else the zone of this application's instance.
     */
    public AppInstanceListSupplierBuilder withZonePreference() {
        this.creators.add((context, delegate) -> new ZonePreferenceAppInstanceListSupplier(delegate,
                context.getEnvironment().getProperty(PREFIX + "zone", AppContext.getZone())));
        return this;
    }

    public AppInstanceListSupplierBuilder withHealthChecks() {
        this.creators.add((context, delegate) -> {
            // Uses the context's WebClient.Builder when there is one, else a new default builder.
            // The WebClient is built once per build call and shared by every check of this
            // supplier.
            WebClient webClient = context.getBeanProvider(WebClient.Builder.class).getIfAvailable(WebClient::builder).build();
            // An instance counts as alive only for a 2xx status; any other status gives false.
            return healthCheck(context.getEnvironment(), delegate, (instance, uri) -> webClient.get().uri(uri)
                    .exchangeToMono(response -> Mono.just(response.statusCode().is2xxSuccessful())));
        });
        return this;
    }

    public AppInstanceListSupplierBuilder withBlockingHealthChecks() {
        this.creators.add((context, delegate) -> {
            // Uses the context's RestTemplate or, without one, a new default one. With an error
            // handler that throws on error statuses, those statuses end the Mono with an error
            // rather than false.
            RestTemplate restTemplate = context.getBeanProvider(RestTemplate.class).getIfAvailable(RestTemplate::new);
            return healthCheck(context.getEnvironment(), delegate, (instance, uri) -> Mono
                    .fromCallable(() -> restTemplate.getForEntity(uri, Void.class))
                    .map(ResponseEntity::getStatusCode).map(status -> status.is2xxSuccessful())
                    .subscribeOn(Schedulers.boundedElastic()));
        });
        return this;
    }

    /**
     * The cookie is spring.bootstrap.loadbalancer.sticky-session.instance-id-cookie-name.
     */
    public AppInstanceListSupplierBuilder withStickySession() {
        this.creators.add((context, delegate) -> new RequestBasedStickySessionAppInstanceListSupplier(delegate,
                context.getEnvironment().getProperty(PREFIX
                        + "sticky-session.instance-id-cookie-name", "app-lb-instance-id")));
        return this;
    }

    public AppInstanceListSupplierBuilder withSameInstancePreference() {
        this.creators.add((context, delegate) -> new SameInstancePreferenceAppInstanceListSupplier(delegate));
        return this;
    }

    public AppInstanceListSupplier build(ConfigurableApplicationContext context) {
        // No wrapping step can work without a base, so build fails before creating anything.
        if (this.baseCreator == null) {
            throw new IllegalStateException("A discovery step must be added first.");
        }
        AppInstanceListSupplier supplier = this.baseCreator.apply(context);
        // Each step receives the chain built so far and returns the new outermost supplier.
        for (BiFunction<ConfigurableApplicationContext, AppInstanceListSupplier, AppInstanceListSupplier> creator : this.creators) {
            supplier = creator.apply(context, supplier);
        }
        return supplier;
    }

    private static AppInstanceListSupplier healthCheck(Environment environment, AppInstanceListSupplier delegate,
            BiFunction<AppInstance, URI, Mono<Boolean>> aliveFunction) {
        // The defaults are path /actuator/health and interval 25s. DurationStyle accepts the
        // simple form ("25s") or ISO-8601 ("PT25S"), and it throws IllegalArgumentException at
        // build time for any other text.
        return new HealthCheckAppInstanceListSupplier(delegate,
                environment.getProperty(HEALTH_CHECK_PREFIX + "path", "/actuator/health"),
                DurationStyle.detectAndParse(environment.getProperty(HEALTH_CHECK_PREFIX + "interval", "25s")),
                aliveFunction);
    }
}
