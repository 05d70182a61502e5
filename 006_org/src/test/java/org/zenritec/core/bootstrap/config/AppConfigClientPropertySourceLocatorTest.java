/*
 * Checks that the config client turns remote and local config texts into Spring environment
 * properties, and that its parsers and locators behave as expected. The first test serves four
 * config texts from an in-process HTTP server, keyed by request path. It boots a non-web app
 * pointed at that server and at a local file, then reads the flattened keys back from the
 * environment. It then calls the watch by hand to show that changed text is only picked up once
 * the system property config.client.state changes. The other tests use the parser handler, the
 * format check and the composite locator directly.
 */
package org.zenritec.core.bootstrap.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;
import org.zenritec.core.bootstrap.config.client.AppConfigClientWatch;
import org.zenritec.core.bootstrap.config.client.CompositeAppPropertySourceLocator;
import org.zenritec.core.bootstrap.config.client.PropertySourceFileFormat;
import org.zenritec.core.bootstrap.config.client.PropertySourceFileParserHandler;

import com.sun.net.httpserver.HttpServer;

class AppConfigClientPropertySourceLocatorTest {

    /**
     * Only auto-configuration is enabled, so the config client beans are expected to arrive
     * through it.
     */
    @Configuration(proxyBeanMethods = false)
    @EnableAutoConfiguration
    static class ConfigApp {
    }

    @Test
    void configTextsBecomePropertiesAndAChangedStateRefreshesThem(@TempDir Path dir) throws Exception {
        // A concurrent map, because the server's handler thread reads entries while the test
        // thread replaces one.
        Map<String, String> texts = new ConcurrentHashMap<>();
        // Every source except the XML one defines "shared", so the assertion on "shared" shows
        // which source wins.
        texts.put("/config/app.properties", "demo.p=props\nshared=props");
        texts.put("/config/app.yaml", "demo:\n  y:\n    list: [a, b]\nshared: yaml");
        texts.put("/config/app.xml", "<demo><x enabled=\"true\"><name>xml</name></x></demo>");
        texts.put("/config/app.json", "{\"demo\":{\"j\":{\"n\":1}},\"shared\":\"json\"}");
        // Port 0 lets the system pick a free port, which is read back when building server-addr.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path with no text still gets status 200, with an empty body.
            byte[] bytes = texts.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The local file sets shared=local, and the test expects it to win over every remote
        // value.
        Path local = Files.write(dir.resolve("local.yml"), "shared: local".getBytes(StandardCharsets.UTF_8));
        String prefix = "spring.bootstrap.config.client.";
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ConfigApp.class)
                .web(WebApplicationType.NONE).properties(
                        "spring.application.name=config-test",
                        prefix + "server-addr=http://127.0.0.1:" + server.getAddress().getPort() + "/config",
                        prefix + "data-ids=app.properties, app.yaml, app.xml, app.json",
                        prefix + "files=" + local + "," + dir.resolve("absent.json")).run()) {
            Environment environment = context.getEnvironment();
            assertEquals("props", environment.getProperty("demo.p"));
            // The inline YAML list [a, b] becomes indexed keys, so list[0]=a and list[1]=b.
            assertEquals("b", environment.getProperty("demo.y.list[1]"));
            // An XML attribute and a child element both become dotted keys under their parent
            // element.
            assertEquals("true", environment.getProperty("demo.x.enabled"));
            assertEquals("xml", environment.getProperty("demo.x.name"));
            // The JSON number 1 is read back converted to Integer.
            assertEquals(1, environment.getProperty("demo.j.n", Integer.class));
            assertEquals("local", environment.getProperty("shared"));

            texts.put("/config/app.properties", "demo.p=changed");
            AppConfigClientWatch watch = context.getBean(AppConfigClientWatch.class);
            watch.watchRemoteServer();
            // The text has changed, but the state marker has not, so the watch keeps the old
            // value.
            assertEquals("props", environment.getProperty("demo.p"));
            // Setting the state marker from unset to v2 is what makes the next watch run reload
            // the text.
            System.setProperty("config.client.state", "v2");
            watch.watchRemoteServer();
            assertEquals("changed", environment.getProperty("demo.p"));
        } finally {
            // Cleared in finally so the state marker does not leak into other tests in the same
            // JVM.
            System.clearProperty("config.client.state");
            server.stop(0);
        }
    }

    @Test
    void parserChainNamesOnlyKnownFormats() throws Exception {
        PropertySourceFileParserHandler handler = PropertySourceFileParserHandler.getInstance();
        // Repeated sibling elements get indexes, so the first <b> is a.b[0] and the second is
        // a.b[1].
        assertEquals("x", handler.parseData("<a><b>x</b><b>y</b></a>", "xml").get("a.b[0]"));
        assertThrows(IllegalStateException.class, () -> handler.parseData("a=1", "toml"));
        // A data id list with an extension the parser chain does not know is rejected.
        assertThrows(IllegalStateException.class, () -> handler.checkDataId("app.yml", "app.toml"));
        assertTrue(PropertySourceFileFormat.isValidFormat("yml"));
        assertFalse(PropertySourceFileFormat.isValidFormat("toml"));
    }

    @Test
    void compositeLocatorPutsLowerPrioritiesFirst() {
        // The locators are passed in as late (priority 10) then early (priority 1). The composite
        // must still answer "early", so the lower number comes first.
        CompositeAppPropertySourceLocator composite = new CompositeAppPropertySourceLocator(
                Arrays.asList(locator(10, "late"), locator(1, "early")));
        // null is enough here because the stub locators never read the environment.
        PropertySource<?> source = composite.locatePropertySource(null);
        assertEquals("early", source.getProperty("key"));
    }

    /**
     * A stub locator whose single map source holds key mapped to the given value.
     */
    private static AppPropertySourceLocator locator(int priority, String value) {
        return new AppPropertySourceLocator() {
            @Override
            public PropertySource<?> locatePropertySource(Environment environment) {
                CompositePropertySource composite = new CompositePropertySource(value);
                composite.addPropertySource(new MapPropertySource(value + "-map", Map.of("key", value)));
                return composite;
            }

            @Override
            public int getPriority() {
                return priority;
            }
        };
    }
}
