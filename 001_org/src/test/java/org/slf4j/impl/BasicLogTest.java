/*
 * Checks the `org.slf4j.impl` logging binding in two ways: console loggers from `LoggerFactory`,
 * and a class logger that writes a dated file and is then moved to stderr by a new configuration.
 * Each test swaps `System.out` or `System.err` for a byte buffer and puts the original stream back
 * in a finally block, so a failing call cannot leave later tests printing into the buffer. The
 * assertions fix the exact line format: the level padded to five characters, then the formatted
 * message.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.config.ConfigurableLogFactory;
import org.slf4j.config.ConfigurableLogger;

import prinovan.config.PropertiesWrapper;

class BasicLogTest
{
    @Test
    void stdoutGetsFormattedMessagesTheLevelAllows()
    {
        final Logger logger = LoggerFactory.getLogger("demo.Console");
        final PrintStream stdout = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so each logged line is in the buffer before the assertion reads it.
        System.setOut(new PrintStream(out, true));
        try {
            logger.info("{} of {} done", new Object[] { 2, 3 });
            logger.warn("{} and {}", "a", "b");
            logger.debug("hidden");
            logger.trace("hidden");
            logger.error("oops", new IllegalStateException("bad"));
        } finally {
            System.setOut(stdout);
        }
        // Only the INFO, WARN and ERROR lines are expected. The error line is expected to show the
        // exception's class followed by the logged text "oops", not the exception's own message
        // "bad".
        assertEquals("INFO  2 of 3 done\nWARN  a and b\nERROR java.lang.IllegalStateException: oops\n", out.toString());
    }


    @Test
    void classLoggerWritesTheDatedFileAndSwitchesToStderrAtRunTime() throws Exception
    {
        final ConfigurableLogger logger = ConfigurableLogFactory.getClassLogger(BasicLogTest.class, "audit");
        logger.info("to file {}", 1);
        // The file sits under `target/basiclog` and is named after today's date in the form
        // `yyyy_MM_dd.log`, so the test reads the file of the day it runs.
        final File logFile = new File("target/basiclog", new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".log");
        assertTrue(Files.readString(logFile.toPath()).contains("INFO  to file 1\n"));

        final Properties props = new Properties();
        // The key is prefixed with the simple class name. Together with `logLevel` set to debug,
        // the assertions below expect the logger to switch to stderr and to show debug lines while
        // still dropping trace lines.
        props.setProperty("BasicLogTest.logging.outputType", "STDERR");
        props.setProperty("logLevel", "debug");
        // The same logger object is reconfigured in place; no new logger is fetched before the
        // stderr checks.
        logger.useConfiguration(new PropertiesWrapper(props));
        final PrintStream stderr = System.err;
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            logger.debug("now on stderr");
            logger.trace("hidden");
        } finally {
            System.setErr(stderr);
        }
        assertEquals("DEBUG now on stderr\n", err.toString());
    }
}
