/*
 * Checks discovery through a shared Spring context built from simple remote-instance properties,
 * plus direct use of the composite, enhanced and strategy classes. The context and a small HAL
 * server are started once for all tests and are torn down after them. Tests that change shared
 * state, such as the live remote list, app metadata or tracer baggage, undo it in finally blocks.
 * That matters because later tests still read the same context and statics. Helper methods build
 * instances with optional zone and role metadata, as well as sync and delayed reactive clients.
 */
package org.zenritec.core.bootstrap.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.hateoas.MediaTypes;
import org.springframework.hateoas.client.Traverson;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.zenritec.commons.model.Holder;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.application.AppInstanceManager;
import org.zenritec.core.bootstrap.discovery.composite.CompositeAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.composite.reactive.ReactiveCompositeAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.server.AppDiscoveryStrategyServletFilter;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppDiscoveryInfo;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppInstance;
import org.zenritec.core.bootstrap.hypermedia.DynamicAppInstanceProvider;
import org.zenritec.core.bootstrap.hypermedia.StaticAppInstanceProvider;
import org.zenritec.core.bootstrap.hypermedia.TraversalDefinition;
import org.zenritec.core.bootstrap.registry.DefaultLocalAppRegistration;
import org.zenritec.core.event.discovery.AppHeartbeatEvent;
import org.zenritec.core.tracer.TracerBridgeFactory;

import com.sun.net.httpserver.HttpServer;

import reactor.core.publisher.Flux;

class AppDiscoveryClientTest {

    @Configuration(proxyBeanMethods = false)
    @EnableAppDiscoveryClient
    static class DiscoveryApp {
    }

    /**
     * Both fields are static because they are created once in start() and shared by every test.
     */
    private static HttpServer halServer;
    private static ConfigurableApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        halServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /orders answers {"total":3}, and any other path answers a root document linking "orders"
        // to /orders. The traversal test follows that link.
        halServer.createContext("/", exchange -> {
            // The base address is built per request because the port is only known after create().
            String base = "http://127.0.0.1:" + halServer.getAddress().getPort();
            String body = exchange.getRequestURI().getPath().equals("/orders")
                    ? "{\"total\":3}" : "{\"_links\":{\"orders\":{\"href\":\"" + base + "/orders\"}}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The HAL media type lets a Traverson created with HAL_JSON read the _links.
            exchange.getResponseHeaders().add("Content-Type", "application/hal+json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        halServer.start();
        String remote = "spring.bootstrap.discovery.simple.remote.";
        // Each remote entry is keyed by service name with indexed instances. orders[1] also
        // carries __zone=z2 in its metadata.
        context = new SpringApplicationBuilder(DiscoveryApp.class).web(WebApplicationType.NONE).properties(
                "spring.application.name=discovery-test",
                remote + "orders[0].app-uri=http://127.0.0.1:8081",
                remote + "orders[0].app-instance-id=orders-1",
                remote + "orders[1].app-uri=http://127.0.0.1:8082",
                remote + "orders[1].app-instance-id=orders-2",
                remote + "orders[1].app-metadata[__zone]=z2",
                remote + "hal[0].app-uri=http://127.0.0.1:" + halServer.getAddress().getPort(),
                remote + "hal[0].app-instance-id=hal-1").run();
    }

    @AfterAll
    static void stop() {
        context.close();
        halServer.stop(0);
    }

    @Test
    void configuredServicesAreDiscoveredThroughTheEnhancedClients() {
        AppDiscoveryClient client = context.getBean(AppDiscoveryClient.class);
        assertTrue(client instanceof EnhancedAppDiscoveryClient);
        // Sorted before comparing because the order of the services is not fixed.
        assertEquals(Arrays.asList("hal", "orders"), client.getServices().stream().sorted().collect(Collectors.toList()));
        List<AppInstance> orders = client.getInstances("orders");
        // Instances keep the order of their configured indexes.
        assertEquals(Arrays.asList("orders-1", "orders-2"), ids(orders));
        // The port comes from app-uri, here 8082.
        assertEquals(8082, orders.get(1).getAppPort());
        assertEquals("z2", orders.get(1).getAppMetadata().get("__zone"));

        ReactiveAppDiscoveryClient reactive = context.getBean(ReactiveAppDiscoveryClient.class);
        assertTrue(reactive instanceof ReactiveEnhancementAppDiscoveryClient);
        assertEquals(Arrays.asList("orders-1", "orders-2"), ids(reactive.getInstances("orders").collectList().block()));
        assertEquals(2, reactive.getServices().count().block());
    }

    @Test
    void instanceManagerCachesAndReloadsOnAChangedHeartbeat() {
        AppInstanceManager manager = context.getBean(AppInstanceManager.class);
        assertEquals("orders-2", manager.getAppInstance("orders", "orders-2").getAppInstanceId());
        List<SimpleAppInstance> orders = context.getBean(SimpleAppDiscoveryInfo.class).getRemote().get("orders");
        // A third instance is added straight into the live remote list behind the context.
        SimpleAppInstance added = new SimpleAppInstance("orders", 8083, "127.0.0.1", "orders-3", false);
        orders.add(added);
        try {
            // Still 2, because the manager serves its cached list until something tells it to
            // reload.
            assertEquals(2, manager.getAllAppInstance("orders").size());
            // A heartbeat event published on the context makes the manager reload, so the new
            // instance shows up as the third.
            context.publishEvent(new AppHeartbeatEvent(this, "beat-1"));
            assertEquals(3, manager.getAllAppInstance("orders").size());
        } finally {
            // Removed again because other tests in this class expect exactly two orders instances.
            orders.remove(added);
        }
    }

    @Test
    void localRegistrationAndHypermediaProviders() {
        DefaultLocalAppRegistration registration = new DefaultLocalAppRegistration(AppContext.getAppContextInstance());
        // The registration reports the same service id and port as the app context it was built
        // from.
        assertEquals(AppContext.getAppServiceId(), registration.getAppServiceId());
        assertEquals(AppContext.getInstance().getAppPort(), registration.getAppPort());

        AppDiscoveryClient client = context.getBean(AppDiscoveryClient.class);
        AppInstance hal = new DynamicAppInstanceProvider(client, "hal").getAppInstance();
        assertEquals("hal-1", hal.getAppInstanceId());
        // An unknown service gives null rather than an exception.
        assertEquals(null, new DynamicAppInstanceProvider(client, "missing").getAppInstance());
        assertEquals(hal, new StaticAppInstanceProvider(hal).getAppInstance());
        // The traversal follows the root's "orders" link, and the JSON path $.total then reads 3
        // from the /orders body.
        TraversalDefinition definition = traverson -> traverson.follow("orders");
        Integer total = definition.buildTraversal(new Traverson(hal.getAppUri(), MediaTypes.HAL_JSON)).toObject("$.total");
        assertEquals(3, total);
    }

    @Test
    void compositeAsksClientsInOrderAndJoinsTheirServices() {
        SimpleAppDiscoveryClient first = client(0, info("orders", "a-1"));
        // This client has order -1 and knows both users and orders.
        SimpleAppDiscoveryClient before = client(-1, info("users", "u-1", "orders", "b-1"));
        SimpleAppDiscoveryClient pay = client(5, info("pay", "p-1"));
        // The clients are passed in unsorted. The answers show that the client with the lowest
        // order is asked first.
        CompositeAppDiscoveryClient composite = new CompositeAppDiscoveryClient(new ArrayList<>(Arrays.asList(pay, first, before)));
        // Only b-1 is returned, from the order -1 client. The a-1 held by the order 0 client is
        // not added.
        assertEquals(Arrays.asList("b-1"), ids(composite.getInstances("orders")));
        // pay is only known to the order 5 client, so a client that lacks a service does not end
        // the search.
        assertEquals(Arrays.asList("p-1"), ids(composite.getInstances("pay")));
        assertTrue(composite.getInstances("none").isEmpty());
        // The services are joined without duplicates: orders appears in two clients but is listed
        // once.
        assertEquals(Arrays.asList("orders", "pay", "users"), composite.getServices().stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void strategyPrefersTheSameZoneThenTheTraceTagAndFallsBackToAll() {
        // Same-zone preference is never switched on here, yet the first assertions rely on it
        // being on.
        AppDiscoveryStrategyInfo strategy = new AppDiscoveryStrategyInfo();
        strategy.setEnabled(true);
        AppDiscoveryStrategyDiscoveryClientInterceptor blocking = new AppDiscoveryStrategyDiscoveryClientInterceptor(
                AppDiscoveryClientInterceptor.EMPTY, strategy, AppContext.getAppContextInstance());
        ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor reactive = new ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor(
                ReactiveAppDiscoveryClientInterceptor.EMPTY, strategy, AppContext.getAppContextInstance());
        String localZone = Strings.defaultIfEmpty(AppContext.getZone(), "");
        // near is given the app's own zone, so it counts as same-zone.
        AppInstance near = instance("near", localZone, null);
        AppInstance far = instance("far", "elsewhere", null);
        AppInstance farther = instance("farther", "away", null);

        // With a same-zone candidate present, the others are dropped.
        assertEquals(Arrays.asList("near"), ids(blocking.afterGetInstance("s", Arrays.asList(far, near))));
        assertEquals(Arrays.asList("near"), ids(reactive.afterGetInstance("s", Flux.just(far, near)).collectList().block()));
        // With no same-zone instance, everything is kept in its given order.
        assertEquals(Arrays.asList("far", "farther"), ids(blocking.afterGetInstance("s", Arrays.asList(far, farther))));
        assertEquals(Arrays.asList("far", "farther"),
                ids(reactive.afterGetInstance("s", Flux.just(far, farther)).collectList().block()));

        strategy.setSameZonePreferred(false);
        strategy.getSameTagPreferred().setEnabled(true).setTraceTagEnabled(true);
        List<AppInstance> tagged = Arrays.asList(instance("gray", null, "gray"), instance("plain", null, "default"),
                instance("untagged", null, null));
        // The gray role placed in tracer baggage is what the trace-tag grouping compares against
        // __role.
        TracerBridgeFactory.getTracerBridge().inject(Collections.singletonMap("__role", "gray"));
        // Only the instance whose __role matches the traced role survives. The default and
        // untagged ones are dropped.
        assertEquals(Arrays.asList("gray"), ids(blocking.afterGetInstance("s", tagged)));
        assertEquals(Arrays.asList("gray"), ids(reactive.afterGetInstance("s", Flux.fromIterable(tagged)).collectList().block()));
        // Instances that a reactive registry hands over later are grouped once they have arrived.
        assertEquals(Arrays.asList("gray"), ids(reactive.afterGetInstance("s",
                Flux.fromIterable(tagged).delayElements(Duration.ofMillis(5))).collectList().block()));
        // With the traced role blank, the instance tagged default is chosen, and the untagged one
        // is not.
        TracerBridgeFactory.getTracerBridge().inject(Collections.singletonMap("__role", ""));
        assertEquals(Arrays.asList("plain"), ids(blocking.afterGetInstance("s", tagged)));
    }

    @Test
    void servletFilterCarriesTheLocalTagToTheDiscoveryInterceptor() throws Exception {
        AppDiscoveryStrategyInfo strategy = new AppDiscoveryStrategyInfo();
        strategy.setEnabled(true);
        strategy.getSameTagPreferred().setEnabled(true).setTraceTagEnabled(true).setLocalTagEnabled(true);
        // App metadata is shared static state, so the blue role is removed again in finally.
        AppContext.getAppMetadata().put("__role", "blue");
        try {
            AppDiscoveryStrategyServletFilter filter = new AppDiscoveryStrategyServletFilter(strategy);
            filter.init(null);
            // The baggage first holds only a trace role of canary, under a different key.
            TracerBridgeFactory.getTracerBridge().inject(Collections.singletonMap("__trace-role", "canary"));
            filter.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), new MockFilterChain());
            // After the filter runs, __role in the baggage holds the local blue role.
            assertEquals("blue", TracerBridgeFactory.getTracerBridge().getBaggage().get("__role"));
        } finally {
            AppContext.getAppMetadata().remove("__role");
            // Puts __role back to blank so the roles set in these tests do not carry into later
            // ones.
            TracerBridgeFactory.getTracerBridge().inject(Collections.singletonMap("__role", ""));
        }
    }

    @Test
    void enhancedClientsLetTheAppsInterceptorSupplyInstancesAndMixAsynchronousClients() {
        AppDiscoveryStrategyInfo strategy = new AppDiscoveryStrategyInfo();
        strategy.setDiscoveryMixed(true);
        List<AppInstance> cached = Collections.singletonList(instance("cached-1", null, null));
        // A separate context holds the strategy and both interceptors. The enhanced clients get it
        // through the ready event.
        GenericApplicationContext app = new GenericApplicationContext();
        app.registerBean(AppDiscoveryStrategyInfo.class, () -> strategy);
        // The app's interceptors answer "cached" themselves and skip its lookup.
        app.registerBean(AppDiscoveryClientInterceptor.class, () -> new AppDiscoveryClientInterceptor() {
            @Override
            public boolean beforeGetInstance(String serviceId, Holder<List<AppInstance>> holder) {
                // Returning false skips the client's own lookup, and the list left in the holder
                // becomes the answer.
                if (serviceId.equals("cached")) {
                    holder.set(cached);
                    return false;
                }
                return true;
            }

            @Override
            public List<AppInstance> afterGetInstance(String serviceId, List<AppInstance> appInstances) {
                return appInstances;
            }
        });
        app.registerBean(ReactiveAppDiscoveryClientInterceptor.class, () -> new ReactiveAppDiscoveryClientInterceptor() {
            @Override
            public boolean beforeGetInstance(String serviceId, Holder<Flux<AppInstance>> holder) {
                if (serviceId.equals("cached")) {
                    holder.set(Flux.fromIterable(cached));
                    return false;
                }
                return true;
            }

            @Override
            public Flux<AppInstance> afterGetInstance(String serviceId, Flux<AppInstance> appInstances) {
                return appInstances;
            }
        });
        app.refresh();
        // A ready event built by hand around the separate context, so onEvent can be called
        // directly.
        ApplicationReadyEvent ready = new ApplicationReadyEvent(new SpringApplication(), new String[0], app, null);

        EnhancedAppDiscoveryClient blocking = new EnhancedAppDiscoveryClient(
                new CompositeAppDiscoveryClient(new ArrayList<>(Arrays.asList(client(0, info("orders", "a-1"))))),
                AppContext.getAppContextInstance());
        // onEvent must run before getInstances for the app's interceptors to take part.
        blocking.onEvent(ready);
        // cached-1 comes from the interceptor. The wrapped composite only knows orders.
        assertEquals(Arrays.asList("cached-1"), ids(blocking.getInstances("cached")));

        // Two registries that answer later, as reactive registries do; the same id counts once.
        ReactiveEnhancementAppDiscoveryClient reactive = new ReactiveEnhancementAppDiscoveryClient(
                new ReactiveCompositeAppDiscoveryClient(new ArrayList<>(Arrays.asList(asyncClient("a-1", "b-1"), asyncClient("b-1", "c-1")))),
                AppContext.getAppContextInstance());
        reactive.onEvent(ready);
        assertEquals(Arrays.asList("cached-1"), ids(reactive.getInstances("cached").collectList().block()));
        assertEquals(Arrays.asList("a-1", "b-1", "c-1"),
                reactive.getInstances("orders").map(AppInstance::getAppInstanceId).sort().collectList().block());
        // The separate context is closed by hand because it is not managed by Spring Boot.
        app.close();
    }

    @Test
    void enhancedInstancesKeepTheirOwnMetadata() {
        EnhancedAppInstance first = new EnhancedAppInstance(instance("one", "z1", null));
        EnhancedAppInstance second = new EnhancedAppInstance(instance("two", "z2", null));
        assertEquals("z1", first.getAppMetadata().get("__zone"));
        assertEquals("z2", second.getAppMetadata().get("__zone"));
        // Each wrapper holds its own metadata map, so changes to one do not show in the other.
        assertNotSame(first.getAppMetadata(), second.getAppMetadata());
    }

    /**
     * Builds an instance of service "s" that has zone or role metadata only when the matching
     * argument is non-null.
     */
    private static AppInstance instance(String id, String zone, String role) {
        SimpleAppInstance instance = new SimpleAppInstance("s", 80, "127.0.0.1", id, false);
        if (null != zone) {
            instance.getAppMetadata().put("__zone", zone);
        }
        if (null != role) {
            instance.getAppMetadata().put("__role", role);
        }
        return instance;
    }

    /**
     * Expects an even number of arguments, alternating service name and instance id. A repeated
     * service name replaces the earlier entry.
     */
    private static SimpleAppDiscoveryInfo info(String... serviceAndIds) {
        SimpleAppDiscoveryInfo info = new SimpleAppDiscoveryInfo();
        for (int i = 0; i < serviceAndIds.length; i += 2) {
            info.getRemote().put(serviceAndIds[i], Collections.singletonList(
                    new SimpleAppInstance(serviceAndIds[i], 80, "127.0.0.1", serviceAndIds[i + 1], false)));
        }
        return info;
    }

    /**
     * Overrides getOrder so each client's position in a composite can be set per test.
     */
    private static SimpleAppDiscoveryClient client(int order, SimpleAppDiscoveryInfo info) {
        return new SimpleAppDiscoveryClient(info) {
            @Override
            public int getOrder() {
                return order;
            }
        };
    }

    private static ReactiveAppDiscoveryClient asyncClient(String... ids) {
        return new ReactiveAppDiscoveryClient() {
            @Override
            public String description() {
                return "async";
            }

            @Override
            public Flux<AppInstance> getInstances(String serviceId) {
                // Each instance is delayed 5 ms, so results arrive over time the way a remote
                // registry's would.
                return Flux.fromArray(ids).map(id -> instance(id, null, null)).delayElements(Duration.ofMillis(5));
            }

            @Override
            public Flux<String> getServices() {
                return Flux.just("orders");
            }
        };
    }

    /**
     * Keeps the order of the list it is given, so the assertions also check ordering.
     */
    private static List<String> ids(List<AppInstance> instances) {
        return instances.stream().map(AppInstance::getAppInstanceId).collect(Collectors.toList());
    }
}
