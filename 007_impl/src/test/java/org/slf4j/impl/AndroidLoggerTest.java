/*
 * Runs under Robolectric, where android.util.Log works, so LoggerFactory binds AndroidLogger. The
 * tests check that each message reaches both the shadowed Android log and the capture list, and
 * that LogLevelConfig decides which levels pass. The level is static state shared by all loggers,
 * so each test sets it before relying on it.
 */
package org.slf4j.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.gimbal.logging.capture.LogCapture;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

    @Test
    public void messagesReachAndroidLogAndLogCapture() {
        // The level is process-wide; it is set here so that an earlier test's setting cannot drop
        // the info call.
        LogLevelConfig.getInstance().setLevel(LogLevelConfig.DEBUG);
        // The Android tag is "G." plus the part of the name after its last dot, as the lookup for
        // "G.Foo" shows.
        final Logger logger = LoggerFactory.getLogger("com.example.Foo");
        assertTrue(logger instanceof AndroidLogger);
        // The capture list is shared across tests, so only the entries added after this count are
        // checked.
        final int kept = LogCapture.entries().size();
        final IllegalStateException boom = new IllegalStateException("boom");

        logger.info("{} of {}", 1, 2);
        // The Throwable is left over once the one placeholder is filled, so it is attached as the
        // exception and not formatted into the text.
        logger.error("failed {}", "x", boom);
        logger.trace("dropped");

        final List<LogItem> logs = ShadowLog.getLogsForTag("G.Foo");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        // The text starts with a bracketed 24-character field, followed by the formatted message.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\[.{24}\\] 1 of 2"));
        assertEquals(Log.ERROR, logs.get(1).type);
        assertTrue(logs.get(1).msg.endsWith("] failed x"));

        final List<LogCapture.Entry> captured = LogCapture.entries().subList(kept, LogCapture.entries().size());
        assertEquals(2, captured.size());
        assertEquals("INFO", captured.get(0).level());
        assertEquals("com.example.Foo", captured.get(0).name());
        assertEquals("ERROR", captured.get(1).level());
        assertSame(boom, captured.get(1).throwable());
    }

    @Test
    public void theLevelSwitchDecidesWhatIsLogged() {
        final Logger logger = LoggerFactory.getLogger("Bar");
        // WARN drops info and debug; switching to TRACE then lets trace through, which shows up as
        // VERBOSE.
        LogLevelConfig.getInstance().setLevel(LogLevelConfig.WARN);
        logger.info("dropped");
        logger.debug("dropped");
        logger.warn("kept");
        LogLevelConfig.getInstance().setLevel(LogLevelConfig.TRACE);
        logger.trace("verbose");

        final List<LogItem> logs = ShadowLog.getLogsForTag("G.Bar");
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals(Log.VERBOSE, logs.get(1).type);
        assertTrue(logs.get(1).msg.endsWith("] verbose"));
    }
}
