/*
 * Checks that StaticLoggerBinder, which reaches the factory through its gateway, returns the same
 * factory as LoggerFactory. It then captures System.err to confirm that a warn call prints "WARN
 * gateway.test - hello provider".
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

class StaticLoggerBinderTest {

    @Test
    void binderReachesTheProvidersFactoryThroughTheGateway() {
        ILoggerFactory factory = StaticLoggerBinder.getSingleton().getLoggerFactory();
        assertSame(LoggerFactory.getILoggerFactory(), factory);

        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Swapped for a buffer and restored in finally.
        System.setErr(new PrintStream(out, true));
        try {
            factory.getLogger("gateway.test").warn("hello {}", "provider");
        } finally {
            System.setErr(err);
        }
        // Only containment is checked, so text around the level does not matter.
        assertTrue(out.toString().contains("WARN gateway.test - hello provider"), out.toString());
    }
}
