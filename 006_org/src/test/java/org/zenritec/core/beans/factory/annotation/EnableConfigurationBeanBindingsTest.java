/*
 * Checks that one container annotation listing two bindings of the same type under different
 * prefixes yields two separately bound beans in an annotation-config context.
 */
package org.zenritec.core.beans.factory.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;

class EnableConfigurationBeanBindingsTest {

    /**
     * Bound through its setters; the class has no getters, so the test reads the private fields
     * directly from within the enclosing class.
     */
    public static class Endpoint {
        private String host;
        private int port;

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    @Configuration
    @EnableConfigurationBeanBindings({
            @EnableConfigurationBeanBinding(prefix = "remote.primary", type = Endpoint.class),
            @EnableConfigurationBeanBinding(prefix = "remote.backup", type = Endpoint.class)})
    static class Config {
    }

    @Test
    void bindsOneBeanPerPrefix() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // addFirst gives these settings top precedence, and they are in place before refresh,
            // which creates and binds the beans.
            context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("settings", Map.of(
                    "remote.primary.host", "a.example", "remote.primary.port", "81", "remote.backup.host", "b.example")));
            context.register(Config.class);
            context.refresh();

            Map<String, Endpoint> endpoints = context.getBeansOfType(Endpoint.class);
            // Each bean is named by its prefix, a #, then the type's fully qualified class name.
            Endpoint primary = endpoints.get("remote.primary#" + Endpoint.class.getName());
            assertEquals("a.example", primary.host);
            assertEquals(81, primary.port);
            // The backup prefix sets only a host in the settings, so only that is checked.
            assertEquals("b.example", endpoints.get("remote.backup#" + Endpoint.class.getName()).host);
        }
    }
}
