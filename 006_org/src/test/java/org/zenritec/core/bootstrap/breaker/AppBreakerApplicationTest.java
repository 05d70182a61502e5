/*
 * Starts one real servlet app with discovery and the breaker turned on, plus a JDK HttpServer on a
 * free local port that answers each /routing request with the current rules JSON, then calls the
 * app's /instances endpoint over HTTP with and without the x-gray header. App and server live from
 * BeforeAll to AfterAll and are shared by both tests. The rules text is a volatile static so a
 * change made on the test thread is seen by the server's thread, and routing change events are
 * collected by a listener given to the application builder.
 */
package org.zenritec.core.bootstrap.breaker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.EnableAppDiscoveryClient;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;

import com.sun.net.httpserver.HttpServer;

import reactor.core.publisher.Mono;

/**
 * An app with three instances of "orders", routing rules served by a local rules server and a
 * dyeing rule on the x-gray header.
 */
class AppBreakerApplicationTest {

    @Configuration(proxyBeanMethods = false)
    @EnableAutoConfiguration
    @EnableAppDiscoveryClient
    @EnableAppBreaker
    @RestController
    static class RoutedApp {

        private final AppDiscoveryClient discoveryClient;

        RoutedApp(AppDiscoveryClient discoveryClient) {
            this.discoveryClient = discoveryClient;
        }

        @GetMapping("/instances")
        public String instances() {
            // Sorting makes the joined ids independent of discovery order, so the tests can
            // compare exact strings.
            return discoveryClient.getInstances("orders").stream().map(AppInstance::getAppInstanceId).sorted()
                    .collect(Collectors.joining(","));
        }
    }

    /**
     * Filled with lastModify and a version: a rule named gray that, when the gray key equals true,
     * sends weight 100 to instances whose version metadata equals that version.
     */
    private static final String RULE = "{\"lastModify\":%d,\"enabled\":true,\"routings\":[{\"name\":\"gray\","
            + "\"matcher\":{\"gray\":{\"eq\":\"true\"}},\"route\":[{\"name\":\"v\",\"weight\":100,"
            + "\"matcherMetadata\":{\"version\":{\"eq\":\"%s\"}}}]}]}";

    /**
     * Starts at lastModify 1 and version 2, which of the three instances only orders-3 carries.
     */
    private static volatile String rules = String.format(RULE, 1, "2");
    private static HttpServer rulesServer;
    private static ConfigurableApplicationContext context;
    private static final List<AppRoutingChangedEvent> events = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        rulesServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rulesServer.createContext("/routing", exchange -> {
            byte[] bytes = rules.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        rulesServer.start();
        // Built after start, since the bound port is only known then.
        String routingUrl = "http://127.0.0.1:" + rulesServer.getAddress().getPort() + "/routing";
        // The dyeing rule puts gray=true on a request carrying x-gray: 1, which is exactly what
        // the gray routing rule matches; the internal rules source uses a one-second interval.
        List<String> properties = new ArrayList<>(Arrays.asList("spring.application.name=breaker-test", "server.port=0",
                // One worker thread serves every request, so baggage left from a dyed request would show.
                "server.tomcat.threads.max=1",
                "spring.bootstrap.breaker.routing.enabled=true",
                "spring.bootstrap.breaker.routing.internal.enabled=true",
                "spring.bootstrap.breaker.routing.internal.interval-in-seconds=1",
                "spring.bootstrap.breaker.dip.enabled=true",
                "spring.bootstrap.breaker.dip.rule.http.headers[x-gray][eq]=1",
                "spring.bootstrap.breaker.dip.rule.inject[gray]=true"));
        for (int i = 0; i < 3; i++) {
            String instance = "spring.bootstrap.discovery.simple.remote.orders[" + i + "].";
            properties.add(instance + "app-uri=http://127.0.0.1:" + (9101 + i));
            properties.add(instance + "app-instance-id=orders-" + (i + 1));
            // orders-1 and orders-2 get version 1 and orders-3 version 2, and each instance points
            // at the rules server through __routing_url.
            properties.add(instance + "app-metadata[version]=" + (i == 2 ? "2" : "1"));
            properties.add(instance + "app-metadata[__routing_url]=" + routingUrl);
        }
        // The cast gives the method reference a target type; the list is thread-safe because
        // events are added by the publishing thread while the test thread reads.
        context = new SpringApplicationBuilder(RoutedApp.class).web(WebApplicationType.SERVLET)
                .listeners((ApplicationListener<AppRoutingChangedEvent>) events::add)
                .properties(properties.toArray(new String[0])).run();
    }

    @AfterAll
    static void stop() {
        context.close();
        rulesServer.stop(0);
    }

    private static String instances(boolean dyed) {
        // With server.port=0 the real port has to be read from the running web server.
        int port = ((ServletWebServerApplicationContext) context).getWebServer().getPort();
        HttpHeaders headers = new HttpHeaders();
        if (dyed) {
            headers.add("x-gray", "1");
        }
        return new RestTemplate().exchange("http://127.0.0.1:" + port + "/instances", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody();
    }

    @Test
    void dyedRequestsAreRoutedAndTheRoutingFollowsTheRulesServer() throws Exception {
        assertEquals("orders-1,orders-2,orders-3", instances(false));
        // Only the dyed request matches the gray rule and so sees only the version 2 instance; the
        // undyed call after it shows nothing left over on the single worker thread.
        assertEquals("orders-3", instances(true));
        assertEquals("orders-1,orders-2,orders-3", instances(false));
        // The rules server changes lastModify; a poll publishes the change and the router applies it.
        rules = String.format(RULE, 2, "1");
        // Waits at most 20 seconds; if no event came, get(0) throws and the test fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        assertEquals("orders", events.get(0).getServiceId());
        // The new rule selects version 1, so dyed requests now see orders-1 and orders-2.
        assertEquals("orders-1,orders-2", instances(true));
        assertEquals("orders-1,orders-2,orders-3", instances(false));
    }

    @Test
    void roundRobinWalksTheInstances() {
        AppLoadBalancerClientFactory factory = context.getBean(AppLoadBalancerClientFactory.class);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            chosen.add(Mono.from(factory.getInstance("orders").choose()).block().getAppInstanceId());
        }
        // Six picks over three instances: exactly three distinct ids, and each pick repeats the
        // one three before it, so the order cycles with period three.
        assertEquals(3, chosen.stream().distinct().count());
        for (int i = 3; i < 6; i++) {
            assertEquals(chosen.get(i - 3), chosen.get(i));
        }
    }
}
