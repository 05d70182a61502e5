/*
 * Starts a reactive app on a random port, with breaker routing off and the dip rule on. It drives
 * requests straight through the context's HttpHandler and reads each response body. One test
 * checks that baggage injected for a request carrying x-gray=1 is gone on the next request. The
 * other checks that handled exchanges are stored in the in-memory InformationExchangeRepoAsync
 * with their signal types.
 */
package org.zenritec.core.web.reactive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.server.reactive.HttpHandler;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.http.server.reactive.MockServerHttpResponse;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.zenritec.core.bootstrap.breaker.EnableAppBreaker;
import org.zenritec.core.tracer.TracerBridgeFactory;

/**
 * A reactive app with the dyeing rule on x-gray and no exchange recorder beans of its own; each
 * request goes through the app's own HttpHandler on the test thread, as on one event-loop thread.
 */
class ReactiveApplicationTest {

    @Configuration(proxyBeanMethods = false)
    @EnableAutoConfiguration
    @EnableAppBreaker
    static class ReactiveApp {

        @Bean
        RouterFunction<ServerResponse> baggage() {
            // Returns the tracer bridge's baggage as the JSON body, so the response shows which
            // dye is active while the request is handled.
            return RouterFunctions.route(RequestPredicates.GET("/baggage"),
                    request -> ServerResponse.ok().bodyValue(TracerBridgeFactory.getTracerBridge().getBaggage()));
        }
    }

    private static ConfigurableApplicationContext context;

    @BeforeAll
    static void start() {
        // Rule: a request whose x-gray header equals 1 gets baggage gray=true injected; port 0
        // picks a free port.
        context = new SpringApplicationBuilder(ReactiveApp.class).web(WebApplicationType.REACTIVE)
                .properties("spring.application.name=reactive-test", "server.port=0",
                        "spring.bootstrap.breaker.routing.enabled=false",
                        "spring.bootstrap.breaker.dip.enabled=true",
                        "spring.bootstrap.breaker.dip.rule.http.headers[x-gray][eq]=1",
                        "spring.bootstrap.breaker.dip.rule.inject[gray]=true").run();
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    private static String handle(MockServerHttpRequest.BaseBuilder<?> request) {
        MockServerHttpResponse response = new MockServerHttpResponse();
        // block waits for handling to finish, so the body is complete before it is read.
        context.getBean(HttpHandler.class).handle(request.build(), response).block();
        return response.getBodyAsString().block();
    }

    @Test
    void dyeEndsWithItsRequest() {
        // The request carries x-gray=1, so the injected gray=true appears in the body.
        assertEquals("{\"gray\":\"true\"}", handle(MockServerHttpRequest.get("/baggage").header("x-gray", "1")));
        // Same thread, no header: the empty baggage shows the previous request's dye did not carry
        // over.
        assertEquals("{}", handle(MockServerHttpRequest.get("/baggage")));
    }

    @Test
    void exchangesAreRecordedInMemory() {
        // Start of the time window, so only requests handled from here on are queried.
        long before = System.currentTimeMillis();
        handle(MockServerHttpRequest.get("/baggage"));
        handle(MockServerHttpRequest.get("/missing"));

        InformationExchangeRepoAsync repo = context.getBean(InformationExchangeRepoAsync.class);
        assertTrue(repo instanceof InMemoryInformationExchangeRepoAsync);
        // Each record is reduced to its signal name plus path; the greedy pattern replaces
        // everything up to the last slash, so a full URI ending in /baggage becomes /baggage.
        Set<String> records = repo.findByApiHitsBetween(before, System.currentTimeMillis())
                .map(record -> record.getSignalType().getName() + " " + record.getToString().replaceAll(".*/", "/"))
                .collect(Collectors.toSet()).block();
        // /missing has no route and ends with ON_ERROR, while /baggage ends with ON_COMPLETE; as a
        // set, any repeated /baggage records collapse into one.
        assertEquals(Set.of("ON_COMPLETE /baggage", "ON_ERROR /missing"), records);
    }
}
