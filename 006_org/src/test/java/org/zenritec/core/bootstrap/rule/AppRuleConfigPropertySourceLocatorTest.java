/*
 * Runs a minimal non-web Spring Boot app whose only rule provider returns the static RULES list.
 * It checks that each rule's content, parsed by its data type, becomes environment properties. It
 * then adds a rule, triggers a refresh, and expects the new property plus one refresh event. A
 * second test calls DataParsers directly to show how JSON, YAML and properties text flatten into
 * dotted, indexed keys, and that an unsupported type yields null.
 */
package org.zenritec.core.bootstrap.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.zenritec.core.bootstrap.rule.parser.DataParsers;
import org.zenritec.core.event.context.AppRefreshEvent;

class AppRuleConfigPropertySourceLocatorTest {

    /**
     * Static because the provider and listener beans live in a static nested class and cannot
     * reach test instance fields. Copy-on-write so the context can read them while the test adds
     * to them. RULES is cleared in the finally block so later runs start empty.
     */
    static final List<AppRule> RULES = new CopyOnWriteArrayList<>();
    static final List<AppRefreshEvent> EVENTS = new CopyOnWriteArrayList<>();

    @Configuration(proxyBeanMethods = false)
    @EnableAutoConfiguration
    static class RuleApp {

        @Bean
        AppRuleProviderCustomizer ruleProviderCustomizer() {
            AppRuleProvider provider = new AppRuleProvider() {
                @Override
                public List<AppRule> provide(Environment environment) {
                    return RULES;
                }

                @Override
                public boolean isValid(Environment environment) {
                    return true;
                }
            };
            // The customizer supplies a one-element provider list; the provider reports itself
            // valid for any environment.
            return () -> Collections.singletonList(provider);
        }

        @Bean
        org.springframework.context.ApplicationListener<AppRefreshEvent> refreshEvents() {
            // Every AppRefreshEvent the context publishes is appended to EVENTS, which the test
            // counts after a refresh.
            return EVENTS::add;
        }
    }

    @Test
    void rulesBecomePropertiesAndARuleRefreshReadsNewOnes() {
        RULES.add(rule("rule-gray", "yaml", "gray:\n  weight: 10\n  hosts: [a, b]"));
        // An empty JSON rule and a rule of an unsupported type are included, so start-up must
        // tolerate both; the rule-odd assertion shows the unsupported rule is still kept in the
        // repository.
        RULES.add(rule("rule-empty", "json", ""));
        RULES.add(rule("rule-odd", "toml", "a = 1"));
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(RuleApp.class)
                .web(WebApplicationType.NONE).properties("spring.application.name=rule-test").run()) {
            Environment environment = context.getEnvironment();
            // YAML lists flatten to indexed keys, so hosts [a, b] becomes gray.hosts[0]=a and
            // gray.hosts[1]=b, and the number 10 reads back as the string "10".
            assertEquals("10", environment.getProperty("gray.weight"));
            assertEquals("b", environment.getProperty("gray.hosts[1]"));
            assertNull(environment.getProperty("no.such.key"));
            assertTrue(InMemoryAppRuleRepository.getAllRules().stream().anyMatch(it -> "rule-odd".equals(it.getRuleKey())));

            RULES.add(rule("rule-flag", "properties", "flag.on=true"));
            // The refresh reads the provider again. The test expects exactly one AppRefreshEvent,
            // and flag.on visible through the same Environment object obtained before the refresh.
            AppRuleContextRefresher.refresh();
            assertEquals(1, EVENTS.size());
            assertEquals("true", environment.getProperty("flag.on"));
        } finally {
            RULES.clear();
        }
    }

    @Test
    void dataParsersFlattenEachType() throws Exception {
        // Nested JSON becomes dotted paths with array indexes: a.b[0] keeps the number 1, while
        // the JSON null at a.b[1].c is stored as an empty string.
        Map<String, Object> json = DataParsers.parseData("{\"a\":{\"b\":[1,{\"c\":null}]}}", "json");
        assertEquals(1, json.get("a.b[0]"));
        assertEquals("", json.get("a.b[1].c"));
        assertEquals("x", DataParsers.parseData("a:\n  b: x", "yml").get("a.b"));
        assertEquals("2", DataParsers.parseData("a.b=2", "properties").get("a.b"));
        // An unsupported type such as toml gives null rather than an empty map.
        assertNull(DataParsers.parseData("a=1", "toml"));
    }

    private static AppRule rule(String key, String type, String content) {
        return new AppRule() {
            @Override
            public String getRuleKey() {
                return key;
            }

            @Override
            public String getRuleDataType() {
                return type;
            }

            @Override
            public String getRuleContent() {
                return content;
            }
        };
    }
}
