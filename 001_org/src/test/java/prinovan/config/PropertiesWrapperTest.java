/*
 * Checks `PropertiesWrapper` chained over a primary and a fallback wrapper with a class-plus-"dev"
 * context. The assertions expect context-prefixed keys to be tried in every wrapper before the
 * bare key, and the primary to be read before the fallback. Typed getters are covered as well:
 * int, bool, enum, array and string with a default, plus a failing number parse.
 */
package prinovan.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PropertiesWrapperTest
{
    /**
     * Because `SQUARE` has a body, its `getClass()` is an anonymous subclass rather than `Shape`.
     * Passing it as the default below checks that `getEnum` still resolves "round" to
     * `Shape.ROUND`.
     */
    enum Shape { SQUARE { }, ROUND }

    @Test
    void lookupsTryContextsThenTheBareKeyInPrimaryAndFallbacks()
    {
        final Properties primary = new Properties();
        primary.setProperty("port", "80");
        primary.setProperty("Foo.flag", "yes");
        final Properties fallBack = new Properties();
        fallBack.setProperty("dev.port", "8080");
        fallBack.setProperty("unit", "seconds");
        fallBack.setProperty("shape", "round");
        fallBack.setProperty("list", "a;;b");
        final PropertiesWrapper config = new PropertiesWrapper(new PropertiesWrapper(primary), new PropertiesWrapper(fallBack));
        config.setContext(PropertiesWrapperTest.class, "dev");

        // 8080 from the fallback's "dev.port" beats 80 from the primary's bare "port", so a
        // context key wins even across wrappers.
        assertEquals(8080, config.getInt("port"));
        // "Foo.flag" matches no active context and no bare "flag" exists, so the result is false.
        assertFalse(config.getBool("flag"));
        assertEquals(TimeUnit.SECONDS, config.getEnum("unit", TimeUnit.DAYS));
        assertEquals(Shape.ROUND, config.getEnum("shape", Shape.SQUARE));
        // The empty piece between the two semicolons is kept, which gives three elements.
        assertArrayEquals(new String[] { "a", "", "b" }, config.getArray("list"));
        assertEquals("none", config.getString("missing", "none"));

        config.setContext("Foo");
        assertTrue(config.getBool("flag"));
        // With the context now "Foo", "dev.port" is no longer tried, so the primary's bare "port"
        // gives 80.
        assertEquals(80, config.getInt("port"));
        // "flag" resolves to "yes", which is not a number, so `getInt` is expected to throw.
        assertThrows(RuntimeException.class, () -> config.getInt("flag"));
    }
}
