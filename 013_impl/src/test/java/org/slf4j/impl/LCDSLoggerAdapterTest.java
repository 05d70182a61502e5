/*
 * Adds a Flex target that records every event, logs through SLF4J at each level, and checks each
 * recorded event's level, message, category and throwable. It then raises the target level to show
 * info being turned off and dropped.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import flex.messaging.log.AbstractTarget;
import flex.messaging.log.Log;
import flex.messaging.log.LogEvent;

class LCDSLoggerAdapterTest
{

    @Test
    void messagesReachTheFlexTargetAtItsLevels()
    {
        List<LogEvent> events = new ArrayList<LogEvent>();
        AbstractTarget target = new AbstractTarget()
        {
            public void logEvent(LogEvent event)
            {
                events.add(event);
            }
        };
        // The target starts at DEBUG so all five calls are recorded.
        target.setLevel(LogEvent.DEBUG);
        Log.createLog();
        Log.addTarget(target);

        Logger logger = LoggerFactory.getLogger("lcds.test");
        IllegalStateException boom = new IllegalStateException("boom");
        logger.trace("t {}", 1);
        logger.info("i {} {}", "a", "b");
        logger.warn("w");
        logger.error("e {}", "x", boom);
        LoggerFactory.getLogger("org.hibernate.SQL").debug("select");

        // Trace is expected at DEBUG, and the throwable after "x" is not counted as a message
        // argument, which leaves "e x".
        short[] levels = {LogEvent.DEBUG, LogEvent.INFO, LogEvent.WARN, LogEvent.ERROR, LogEvent.DEBUG};
        String[] messages = {"t 1", "i a b", "w", "e x", "select"};
        assertEquals(levels.length, events.size());
        for (int i = 0; i < levels.length; i++)
        {
            assertEquals(levels[i], events.get(i).level);
            assertEquals(messages[i], events.get(i).message);
        }
        assertEquals("lcds.test", events.get(0).logger.getCategory());
        assertSame(boom, events.get(3).throwable);
        // The test expects the factory to give Hibernate logger names a "Hibernate." prefix in
        // their Flex category.
        assertEquals("Hibernate.org.hibernate.SQL", events.get(4).logger.getCategory());

        target.setLevel(LogEvent.WARN);
        assertFalse(logger.isInfoEnabled());
        // The message is dropped before it reaches Flex, so the event count stays at five.
        logger.info("dropped");
        assertEquals(levels.length, events.size());
    }
}
