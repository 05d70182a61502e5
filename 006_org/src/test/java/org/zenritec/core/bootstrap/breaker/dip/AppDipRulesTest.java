/*
 * Checks dyeing rules: info builds a rule that needs header x-dye to exist and parameter user to
 * be 1 or 2 and injects the given key with value dyed. The reactive filter writes a match into the
 * tracer bridge's baggage, while the servlet service only tests requests.
 */
package org.zenritec.core.bootstrap.breaker.dip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.server.MockServerWebExchange;
import org.zenritec.core.bootstrap.breaker.dip.reactive.AppDipWebFilter;
import org.zenritec.core.bootstrap.breaker.dip.reactive.ReactiveAppDipService;
import org.zenritec.core.bootstrap.breaker.dip.servlet.ServletAppDipService;
import org.zenritec.core.tracer.TracerBridgeFactory;

import reactor.core.publisher.Mono;

class AppDipRulesTest {

    private static AppRoutingDipInfo info(String key) {
        AppRoutingDipInfo info = new AppRoutingDipInfo().setEnabled(true);
        info.getRule().getHttp().getHeaders().put("x-dye", Collections.singletonMap("exists", ""));
        info.getRule().getHttp().getParameters().put("user", Collections.singletonMap("in", "1,2"));
        // Each test passes its own key, so a value one test leaves in the baggage cannot satisfy
        // the other test's check.
        info.getRule().setInject(Collections.singletonMap(key, "dyed"));
        return info;
    }

    @Test
    void reactiveFilterDyesMatchingRequestsOutsideTheManagementPaths() {
        // The supplier gives the management base path; requests below it are never dyed, even when
        // they match.
        AppDipWebFilter filter = new AppDipWebFilter(new ReactiveAppDipService(info("dip-reactive")), () -> "/actuator");
        // The next link completes empty, so block waits only for this filter's own work.
        filter.filter(MockServerWebExchange.from(MockServerHttpRequest.get("/actuator/health?user=1").header("x-dye", "on")),
                exchange -> Mono.empty()).block();
        assertNull(TracerBridgeFactory.getTracerBridge().getBaggage().get("dip-reactive"));
        filter.filter(MockServerWebExchange.from(MockServerHttpRequest.get("/orders?user=1").header("x-dye", "on")),
                exchange -> Mono.empty()).block();
        assertEquals("dyed", TracerBridgeFactory.getTracerBridge().getBaggage().get("dip-reactive"));
    }

    @Test
    void servletRuleNeedsTheHeaderAndAMatchingParameter() {
        ServletAppDipService service = new ServletAppDipService(info("dip-servlet"));
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/orders");
        request.addParameter("user", "2");
        // A matching parameter alone fails, since x-dye must exist as well.
        assertFalse(service.test(request));
        request.addHeader("x-dye", "on");
        assertTrue(service.test(request));
        request.setParameter("user", "3");
        // 3 is outside the in list 1,2.
        assertFalse(service.test(request));
        request.setParameter("user", "1");
        // A disabled rule never matches, even with the header present and user 1.
        assertFalse(new ServletAppDipService(info("dip-servlet").setEnabled(false)).test(request));
    }
}
