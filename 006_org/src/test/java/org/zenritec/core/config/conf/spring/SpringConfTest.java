/*
 * Covers three ways placeholders are resolved. SpringPlaceholderConfigurer, registered as a bean,
 * fills ${...} in bean definitions from its own Properties. SpringPlaceholders.parseStringValue
 * handles nested keys, defaults and cycles when called directly. SpringValueEndpoint re-injects
 * @Value fields and setters when a named key changes. The last test stores its context in the
 * static SpringContextHolder, so AfterEach clears it to keep one test's context from leaking into
 * another.
 */
package org.zenritec.core.config.conf.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.MapPropertySource;
import org.zenritec.core.config.conf.ConfOperation;
import org.zenritec.core.support.SpringContextHolder;

class SpringConfTest {

    /**
     * Bean whose name comes from a property value in a generic bean definition, so the placeholder
     * must be resolved before setName is called.
     */
    public static class Target {
        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }

    @AfterEach
    void clearContext() {
        SpringContextHolder.setApplicationContext(null);
    }

    @Test
    void placeholderConfigurerResolvesBeanDefinitionsFromItsProperties() {
        Properties properties = new Properties();
        // greeting nests who, which nests first and the undefined missing; the expected result
        // shows unresolvable placeholders stay as written and surrounding spaces are trimmed.
        properties.setProperty("greeting", " hello ${who} ");
        properties.setProperty("who", "${first}-${missing}");
        properties.setProperty("first", "ann");
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(SpringPlaceholderConfigurer.class, properties);
        context.registerBeanDefinition("target", BeanDefinitionBuilder.genericBeanDefinition(Target.class)
                .addPropertyValue("name", "${greeting}").getBeanDefinition());
        context.refresh();

        // Trace: ${first} gives ann and ${missing} stays, so who is ann-${missing}, and " hello
        // ann-${missing} " is trimmed to the expected text.
        assertEquals("hello ann-${missing}", context.getBean(Target.class).name);
        context.close();
    }

    @Test
    void placeholderRecursionDefaultsAndCycles() {
        Properties properties = new Properties();
        // a and b refer to each other, forming a cycle that must be detected.
        properties.setProperty("a", "${b}");
        properties.setProperty("b", "${a}");
        properties.setProperty("key", "k");
        properties.setProperty("k.v", "nested");

        // Trace: ${key} gives k, so ${${key}.v} looks up k.v and yields nested; ${none:fallback}
        // takes the text after the colon; ${none:${key}} resolves its default to k.
        assertEquals("nested/fallback/k", SpringPlaceholders.parseStringValue(properties,
                "${${key}.v}/${none:fallback}/${none:${key}}", new HashSet<>()));
        // The same placeholder repeated side by side is not treated as a cycle, giving kk.
        assertEquals("kk", SpringPlaceholders.parseStringValue(properties, "${key}${key}", new HashSet<>()));
        // A null value yields an empty string, not null.
        assertEquals("", SpringPlaceholders.parseStringValue(properties, null, new HashSet<>()));
        // The a to b to a cycle ends in IllegalArgumentException instead of endless recursion.
        assertThrows(IllegalArgumentException.class,
                () -> SpringPlaceholders.parseStringValue(properties, "${a}", new HashSet<>()));
    }

    public static class ValueBean {
        /**
         * At start-up demo.timeout is absent from the settings map, so the default 5 is injected.
         */
        @Value("${demo.timeout:5}")
        int timeout;

        String label;

        @Value("[${demo.label}]")
        public void setLabel(String label) {
            this.label = label;
        }
    }

    @Configuration
    static class ValueConfig {
        @Bean
        static PropertySourcesPlaceholderConfigurer placeholderConfigurer() {
            return new PropertySourcesPlaceholderConfigurer();
        }

        @Bean
        static SpringAutoUpdateConfChangeListener springAutoUpdateConfChangeListener() {
            return new SpringAutoUpdateConfChangeListener();
        }

        @Bean
        ValueBean valueBean() {
            return new ValueBean();
        }
    }

    @Test
    void valueEndpointChangeUpdatesTheValueNamingTheKey() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // A mutable map backs the first property source, so later puts change what the environment
        // returns without a refresh.
        Map<String, Object> settings = new java.util.HashMap<>(Map.of("demo.label", "one"));
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("settings", settings));
        context.register(ValueConfig.class);
        context.refresh();
        SpringContextHolder.setApplicationContext(context);
        ValueBean bean = context.getBean(ValueBean.class);
        assertEquals(5, bean.timeout);

        settings.put("demo.timeout", "30");
        settings.put("demo.label", "two");
        SpringValueEndpoint endpoint = new SpringValueEndpoint();
        // Only members naming demo.timeout are re-injected: timeout becomes 30, while label stays
        // [one] even though demo.label has already changed in the map.
        endpoint.onChange("demo.timeout", "30", ConfOperation.UPDATE);
        assertEquals(30, bean.timeout);
        assertEquals("[one]", bean.label);

        // A change naming demo.label re-injects through the setter, so the brackets are kept.
        endpoint.onChange("demo.label", "two", ConfOperation.UPDATE);
        assertEquals("[two]", bean.label);
        context.close();
    }
}
