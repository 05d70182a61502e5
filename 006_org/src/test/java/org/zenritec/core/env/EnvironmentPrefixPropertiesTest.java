/*
 * Builds EnvironmentPrefixProperties with prefix app over local Properties, with a Spring
 * environment reached through SpringContextHolder, and checks typed and object lookups. Short keys
 * get the prefix added. Environment values win over local ones, which win over values set on the
 * object itself. An unreadable value falls through to the next layer and finally to the given
 * default.
 */
package org.zenritec.core.env;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.zenritec.core.support.SpringContextHolder;

class EnvironmentPrefixPropertiesTest {

    @AfterEach
    void clearContext() {
        SpringContextHolder.setApplicationContext(null);
    }

    private static EnvironmentPrefixProperties properties() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test",
                Map.of("app.port", "8081", "app.flag", "true", "other.name", "env-other")));
        // The lookups find the environment values only through this static holder, so AfterEach
        // clears it after each test.
        SpringContextHolder.setApplicationContext(context);
        Properties local = new Properties();
        // Shadowed by the environment's 8081, so the port lookup never returns 9999.
        local.setProperty("app.port", "9999");
        // The surrounding spaces must be tolerated, since the double lookup expects 1.5.
        local.setProperty("app.ratio", " 1.5 ");
        local.setProperty("app.flag2", "maybe");
        local.setProperty("app.count", "12");
        EnvironmentPrefixProperties properties = new EnvironmentPrefixProperties("app", local);
        // Set on the object rather than in the local Properties; the tests treat these as the
        // inherited layer.
        properties.setProperty("app.flag2", "off");
        properties.setProperty("app.inherited", "from-self");
        // Unprefixed key used to show that get still finds a key with no app prefix.
        properties.setProperty("plain", "unprefixed");
        return properties;
    }

    @Test
    void typedLookupsTryEnvironmentThenLocalThenInherited() {
        EnvironmentPrefixProperties properties = properties();

        // Trace: port becomes app.port, found as 8081 in the environment before the local 9999 is
        // consulted.
        assertEquals(8081, properties.getIntProperty("port", 0));
        assertEquals(12L, properties.getLongProperty("count", 0L));
        assertEquals(1.5d, properties.getDoubleProperty("ratio", 0d));
        assertEquals(Boolean.TRUE, properties.getBooleanProperty("flag", null));
        // an unreadable local value falls through to the inherited one
        assertEquals(Boolean.FALSE, properties.getBooleanProperty("flag2", null));
        assertEquals("from-self", properties.getProperty("inherited"));
        assertEquals("dflt", properties.getStringProperty("missing", "dflt"));
        // With no value in any layer, the supplied default is returned.
        assertEquals(7, properties.getIntProperty("missing", 7));
    }

    @Test
    void objectLookupsPrefixTheKeyOnce() {
        EnvironmentPrefixProperties properties = properties();

        // port is prefixed once to app.port; plain resolves to its unprefixed value.
        assertEquals("8081", properties.get("port"));
        assertEquals("unprefixed", properties.get("plain"));
        // The explicit prefix other replaces app, so other.name is read from the environment.
        assertEquals("env-other", properties.getObjectProperty("other", "name", null));
        // Passing app explicitly does not double the prefix into app.app.port.
        assertEquals("8081", properties.getObjectProperty("app", "port", null));
        assertEquals("from-self", properties.getObjectProperty("app", "inherited", null));
        // A blank prefix gives the default d.
        assertEquals("d", properties.getObjectProperty(" ", "port", "d"));
        // A null prefix yields null even though a default is given.
        assertNull(properties.getStringProperty(null, "port", "d"));
    }
}
