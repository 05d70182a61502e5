/*
 * Checks single routing conditions, how DiscoveryChooserAppRouter narrows the instances of service
 * svc by rules and strategy, how a routing change event swaps the rules, and the two weighted
 * random pickers. There are two instances, a with version 1 and b with version 2. router hands the
 * given rules for svc to a mock routing service inside a CompositeAppRoutingService, and route
 * joins the ids of the instances the router keeps.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.breaker.routing.condition.Conditions;
import org.zenritec.core.bootstrap.breaker.routing.condition.ExpectSpec;
import org.zenritec.core.bootstrap.breaker.routing.condition.KeyValueConditionContext;
import org.zenritec.core.bootstrap.breaker.routing.discovery.DiscoveryChooserAppRouter;
import org.zenritec.core.bootstrap.breaker.routing.mock.MockAppRoutingInfo;
import org.zenritec.core.bootstrap.breaker.routing.mock.MockAppRoutingService;
import org.zenritec.core.bootstrap.breaker.routing.service.CompositeAppRoutingService;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppInstance;
import org.zenritec.core.bootstrap.loadbalancer.strategy.ArrayWeightRandom;
import org.zenritec.core.bootstrap.loadbalancer.strategy.MapWeightRandom;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

class AppRoutingRulesTest {

    private static final List<AppInstance> INSTANCES = Arrays.asList(instance("a", "1"), instance("b", "2"));

    private static AppInstance instance(String id, String version) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("version", version);
        return new SimpleAppInstance("svc", 80, id, id, false, metadata);
    }

    /** A rule on baggage that the tests never set, so it never matches. */
    private static AppRouting unmatched(String version) {
        return anyTrace(version).setMatcher(
                Collections.singletonMap("routing-test-tag", Collections.singletonMap("eq", "gray")));
    }

    /**
     * A rule with no matcher, which, as the tests show, applies to every request and keeps only
     * instances whose version equals the given one.
     */
    private static AppRouting anyTrace(String version) {
        return new AppRouting().setName("r").setRoute(Collections.singletonList(new AppRoutingDestination().setName("d")
                .setMatcherMetadata(Collections.singletonMap("version", Collections.singletonMap("eq", version)))));
    }

    private static String route(DiscoveryChooserAppRouter router) {
        return router.doRoute("svc", INSTANCES).stream().map(AppInstance::getAppInstanceId).collect(Collectors.joining(","));
    }

    private static DiscoveryChooserAppRouter router(AppRoutingInfo info, List<AppRouting> rules) {
        MockAppRoutingInfo mock = new MockAppRoutingInfo().setRoutings(Collections.singletonMap("svc", rules));
        return new DiscoveryChooserAppRouter(new CompositeAppRoutingService(
                Collections.singletonList(new MockAppRoutingService(mock))), info, null);
    }

    @Test
    void conditionOperators() {
        KeyValueConditionContext context = new KeyValueConditionContext(Collections.singletonMap("k", "gray-1"));
        String[][] cases = {{"eq", "gray-1", "true"}, {"eq", "gray", "false"}, {"ne", "gray", "true"},
                {"in", "x, gray-1", "true"}, {"not_in", "x,gray-1", "false"}, {"prefix", "gray", "true"},
                {"regex", "gray-\\d", "true"}, {"regex", "\\d", "false"}, {"exists", null, "true"},
                {null, null, "true"}, {"unknown", "gray-1", "false"}};
        for (String[] c : cases) {
            ExpectSpec spec = new ExpectSpec().setKey("k").setOperator(c[0]).setExpect(c[1]);
            // The cases run against k = gray-1: in trims the space in x, gray-1; regex needs the
            // whole value to match, so a pattern of a single digit fails though gray-1 contains
            // one; a spec with neither operator nor expected value holds because k exists; an
            // unknown operator never holds.
            assertEquals(Boolean.parseBoolean(c[2]), Conditions.newCondition(Collections.singletonList(spec)).match(context),
                    Arrays.toString(c));
        }
        // The same spec without an operator fails for an absent key, so it acts as a presence
        // check.
        assertFalse(Conditions.newCondition(Collections.singletonList(new ExpectSpec().setKey("missing"))).match(context));
        // An empty spec list always matches.
        assertTrue(Conditions.newCondition(Collections.emptyList()).match(context));
        // All specs must hold.
        assertFalse(Conditions.newCondition(Arrays.asList(new ExpectSpec().setKey("k").setOperator("prefix").setExpect("gray"),
                new ExpectSpec().setKey("k").setOperator("eq").setExpect("x"))).match(context));
    }

    @Test
    void matchedRuleKeepsTheDestinationsInstancesElseTheStrategyDecides() {
        AppRoutingInfo info = new AppRoutingInfo().setEnabled(true);
        // A matching rule keeps its destination's instances: version 2 leaves only b.
        assertEquals("b", route(router(info, Collections.singletonList(anyTrace("2")))));
        List<AppRouting> unmatched = Collections.singletonList(unmatched("2"));
        // With only an unmatched rule, MATCHED keeps every instance while ALL keeps none;
        // setStrategy returns info, and each router is built after the change.
        assertEquals("a,b", route(router(info.setStrategy(AppRoutingStrategy.MATCHED), unmatched)));
        assertEquals("", route(router(info.setStrategy(AppRoutingStrategy.ALL), unmatched)));
        info.setStrategy(AppRoutingStrategy.SPECIFIED).setSpecifiedServices(Collections.singletonList("svc"));
        // SPECIFIED keeps none when svc is in the specified list and every instance when it isn't.
        assertEquals("", route(router(info, unmatched)));
        info.setSpecifiedServices(Collections.singletonList("other"));
        assertEquals("a,b", route(router(info, unmatched)));
        // A disabled info skips routing, so even the matching rule leaves a,b.
        assertEquals("a,b", route(router(info.setEnabled(false), Collections.singletonList(anyTrace("2")))));
    }

    @Test
    void aRoutingChangeAppliesTheChangedRulesOfItsService() {
        AppRoutingInfo info = new AppRoutingInfo().setEnabled(true).setStrategy(AppRoutingStrategy.ALL);
        MockAppRoutingInfo mock = new MockAppRoutingInfo().setRoutings(Collections.singletonMap("svc", Collections.emptyList()));
        CompositeAppRoutingService composite = new CompositeAppRoutingService(
                Collections.singletonList(new MockAppRoutingService(mock)));
        DiscoveryChooserAppRouter router = new DiscoveryChooserAppRouter(composite, info, null);
        // Under ALL, even an empty rule list for svc leaves no instances.
        assertEquals("", route(router));
        composite.onApplicationEvent(new AppRoutingChangedEvent("other", Collections.singletonList(anyTrace("1"))));
        // An event for another service leaves the rules of svc unchanged.
        assertEquals("", route(router));
        composite.onApplicationEvent(new AppRoutingChangedEvent("svc", Collections.singletonList(anyTrace("1"))));
        // The event for svc replaces its rules through the composite, which the same router reads,
        // so version 1 now keeps a.
        assertEquals("a", route(router));
    }

    @Test
    void weightedChoiceFollowsTheWeights() {
        int draws = 20000;
        MapWeightRandom<String, Integer> map = new MapWeightRandom<>(
                Arrays.asList(Pair.of("a", 80), Pair.of("none", 0), Pair.of("b", 20)));
        int a = 0;
        for (int i = 0; i < draws; i++) {
            String key = map.random();
            // A zero weight is never drawn.
            assertFalse(key.equals("none"));
            a += key.equals("a") ? 1 : 0;
        }
        // Over 20000 draws the share of a has a standard deviation near 0.0028, so the 0.03
        // tolerance is about ten of them and chance failures are negligible.
        assertEquals(0.8, a / (double) draws, 0.03);

        ArrayWeightRandom<String, Double> array = new ArrayWeightRandom<>(
                Arrays.asList(Pair.of("x", 0.5), Pair.of("none", 0d), Pair.of("y", 0.5)));
        int x = 0;
        for (int i = 0; i < draws; i++) {
            String key = array.random();
            assertFalse(key.equals("none"));
            x += key.equals("x") ? 1 : 0;
        }
        // For weights 0.5 and 0.5 the deviation is near 0.0035, so the tolerance is about eight
        // and a half of them.
        assertEquals(0.5, x / (double) draws, 0.03);
    }
}
