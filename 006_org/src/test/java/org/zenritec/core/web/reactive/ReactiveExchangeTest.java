/*
 * Tests two reactive web pieces: a web filter that stores each handled exchange in an asynchronous
 * repository, and a URI builder that rebuilds a request's URI without decoding its query. The
 * first test sends a request through a router function with the filter attached, then reads the
 * record back by time window and by id. The second test builds URIs from a mock request directly,
 * and also from inside a handler through the current-request filter.
 */
package org.zenritec.core.web.reactive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.util.UriComponents;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.commons.util.web.ReactiveRequests;
import org.zenritec.core.web.reactive.entity.InformationExchange;
import org.zenritec.core.web.reactive.parser.EnumParser;
import org.zenritec.core.web.reactive.parser.ObjectParser;
import org.zenritec.core.web.remote.reactive.RemoteApiFilterExchangeService;
import org.zenritec.core.web.remote.reactive.RemoteApiFilterReactiveInterceptor;

class ReactiveExchangeTest {

    @Test
    void interceptorRecordsEachExchange() {
        // The same in-memory repository goes into the service below, so the test can read back
        // here what the filter writes during the call.
        InformationExchangeRepoAsync repo = new InMemoryInformationExchangeRepoAsync();
        RemoteApiFilterReactiveInterceptor interceptor = new RemoteApiFilterReactiveInterceptor(
                new RemoteApiFilterExchangeService(new ObjectParser(), new EnumParser(), repo));
        WebTestClient client = WebTestClient.bindToRouterFunction(RouterFunctions.route(RequestPredicates.GET("/hit"),
                request -> ServerResponse.ok().bodyValue("hi"))).webFilter(interceptor).build();
        // Taken before the request so that the later time-window query is sure to cover the
        // recorded hit.
        long before = System.currentTimeMillis();

        client.get().uri("/hit?a=1").exchange().expectStatus().isOk();

        List<InformationExchange> hits = repo.findByApiHitsBetween(before, System.currentTimeMillis())
                .collectList().block();
        assertEquals(1, hits.size());
        InformationExchange record = hits.get(0);
        // Finding the record by its own id must return an equal record, so saving and lookup
        // agree.
        assertEquals(record, repo.findById(record.getId()).block());
        assertEquals("ON_COMPLETE", record.getSignalType().getName());
        assertTrue(record.getToString().startsWith("GET ") && record.getToString().endsWith("/hit?a=1"));
        assertTrue(record.getEvents().keySet().containsAll(List.of(TimeEvent.START, TimeEvent.END, TimeEvent.DURATION)));
        // A window that ends just before the request must come back empty, so the query really
        // filters by time.
        assertTrue(repo.findByApiHitsBetween(0, before - 1).collectList().block().isEmpty());
        // Updating an unknown id yields false rather than an error.
        assertFalse(repo.updateAttribute("unknown", "id", "x").block());
    }

    @Test
    void encodedQueryCharactersStayInTheirValue() {
        MockServerHttpRequest request = MockServerHttpRequest.method(HttpMethod.GET,
                URI.create("https://example.org:8443/files/report.pdf?q=a%26b%3Dc%2Bd&n=1")).build();

        ReactiveUriComponentsBuilder builder = ReactiveUriComponentsBuilder.fromRequest(request);
        // The extension comes back without its dot and is stripped from the path, as the rebuilt
        // URI below shows.
        assertEquals("pdf", builder.removePathExtension());
        // build(true) treats the components as already encoded, so the escaped & and = stay inside
        // q and the query still holds just two parameters.
        UriComponents uri = builder.build(true);

        assertEquals("a%26b%3Dc%2Bd", uri.getQueryParams().getFirst("q"));
        assertEquals(2, uri.getQueryParams().size());
        assertEquals("https://example.org:8443/files/report?q=a%26b%3Dc%2Bd&n=1", uri.toUriString());
        // fromRequestUri keeps scheme, host, port and path but drops the query.
        assertEquals("https://example.org:8443/files/report.pdf",
                ReactiveUriComponentsBuilder.fromRequestUri(request).build(true).toUriString());

        // fromCurrentRequest takes no request argument and reads the one that CurrentRequestFilter
        // makes available, so that filter must be registered for the handler to work.
        WebTestClient client = WebTestClient.bindToRouterFunction(RouterFunctions.route(RequestPredicates.GET("/self"),
                r -> ServerResponse.ok().bodyValue(ReactiveUriComponentsBuilder.fromCurrentRequest().build(true)
                        .toUriString()))).webFilter(new ReactiveRequests.CurrentRequestFilter()).build();
        // The encoded plus must come back unchanged in the body.
        client.get().uri(URI.create("http://localhost:8080/self?x=%2B")).exchange().expectBody(String.class)
                .isEqualTo("http://localhost:8080/self?x=%2B");
    }
}
