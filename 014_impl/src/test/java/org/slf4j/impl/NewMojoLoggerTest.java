/*
 * Points both System.out and System.err at one buffer, logs at every level through SLF4J, and
 * checks that only info, warn and error appear, in order, with each exception's stack trace after
 * its own message.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NewMojoLoggerTest
{
    @Test
    void messagesReachTheMavenLogAtItsLevels()
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream stream = new PrintStream( captured, true );
        // Sharing one buffer captures output whichever stream a level is written to, and keeps the
        // relative order of those writes.
        System.setOut( stream );
        System.setErr( stream );
        Logger logger = LoggerFactory.getLogger( "mojo.test" );
        try
        {
            logger.trace( "t" );
            logger.debug( "d {}", 1 );
            logger.info( "i {} {}", "a", "b" );
            logger.warn( "w {}", "x", new IllegalStateException( "careful" ) );
            logger.error( "e", new IllegalArgumentException( "boom" ) );
        }
        finally
        {
            System.setOut( out );
            System.setErr( err );
        }
        // SystemStreamLog keeps debug off, and trace goes with it.
        assertFalse( logger.isTraceEnabled() || logger.isDebugEnabled() );
        String text = captured.toString();
        // Starting with the info line shows that the trace and debug lines were dropped;
        // lineSeparator matches the line ending the stream prints.
        assertTrue( text.startsWith( "[info] i a b" + System.lineSeparator() + "[warn] w x" ), text );
        assertTrue( text.indexOf( "IllegalStateException: careful" ) > text.indexOf( "[warn] w x" ), text );
        assertTrue( text.indexOf( "IllegalArgumentException: boom" ) > text.indexOf( "[error] e" ), text );
    }
}
