/*
 * Maps SLF4J calls onto a Maven plugin Log using four private level codes. Format variants are
 * resolved by MessageFormatter in log, and every path ends in write. write asks the Maven log
 * whether the level is on; if it is, it calls the one-argument method when the throwable is null
 * and the two-argument method otherwise. isEnabled reads this instance's own log, so the answers
 * come from SystemStreamLog's settings.
 */
package org.slf4j.impl;

import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * <p/>
 * Logger forwarding to a Maven plugin {@link Log}. No mojo hands one in, so it writes to Maven's
 * {@link SystemStreamLog}. The Maven log has no trace level: trace goes to debug.
 * <p/>
 */
public class NewMojoLogger
    extends MarkerIgnoringBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Each logger builds its own SystemStreamLog when it is constructed; the field is transient,
     * so it is left out of the serialized form.
     */
    private final transient Log log = new SystemStreamLog();

    /**
     * Private codes used only by isEnabled and write; anything other than DEBUG, INFO or WARN
     * falls through to the error branch.
     */
    private static final int DEBUG = 0, INFO = 1, WARN = 2, ERROR = 3;

    /**
     * For example, SystemStreamLog reports debug as off, so isEnabled(DEBUG) is false and every
     * trace and debug call returns from write without output.
     */
    private boolean isEnabled( int level )
    {
        switch ( level )
        {
            case DEBUG:
                return log.isDebugEnabled();
            case INFO:
                return log.isInfoEnabled();
            case WARN:
                return log.isWarnEnabled();
            default:
                return log.isErrorEnabled();
        }
    }

    private void log( int level, String format, Object... arguments )
    {
        // For example, ("w {}", "x", exception) formats to "w x" and hands the exception to write
        // as the throwable.
        FormattingTuple tuple = MessageFormatter.arrayFormat( format, arguments );
        write( level, tuple.getMessage(), tuple.getThrowable() );
    }

    private void write( int level, String msg, Throwable t )
    {
        // The plain-message methods call write directly, so this check is what filters them as
        // well.
        if ( !isEnabled( level ) )
        {
            return;
        }
        // The Maven log prints a throwable it is given without checking it for null.
        switch ( level )
        {
            case DEBUG:
                if ( t == null ) log.debug( msg ); else log.debug( msg, t );
                break;
            case INFO:
                // SystemStreamLog prints this as "[info] " followed by msg, for example "[info] i
                // a b", as the test expects.
                if ( t == null ) log.info( msg ); else log.info( msg, t );
                break;
            case WARN:
                if ( t == null ) log.warn( msg ); else log.warn( msg, t );
                break;
            default:
                if ( t == null ) log.error( msg ); else log.error( msg, t );
        }
    }

    /**
     * Trace shares DEBUG's code, so it is on exactly when debug is.
     */
    public boolean isTraceEnabled() { return isEnabled( DEBUG ); }
    public void trace( String msg ) { write( DEBUG, msg, null ); }
    public void trace( String format, Object arg ) { log( DEBUG, format, arg ); }
    public void trace( String format, Object arg1, Object arg2 ) { log( DEBUG, format, arg1, arg2 ); }
    public void trace( String format, Object... arguments ) { log( DEBUG, format, arguments ); }
    public void trace( String msg, Throwable t ) { write( DEBUG, msg, t ); }

    public boolean isDebugEnabled() { return isEnabled( DEBUG ); }
    public void debug( String msg ) { write( DEBUG, msg, null ); }
    public void debug( String format, Object arg ) { log( DEBUG, format, arg ); }
    public void debug( String format, Object arg1, Object arg2 ) { log( DEBUG, format, arg1, arg2 ); }
    public void debug( String format, Object... arguments ) { log( DEBUG, format, arguments ); }
    public void debug( String msg, Throwable t ) { write( DEBUG, msg, t ); }

    public boolean isInfoEnabled() { return isEnabled( INFO ); }
    public void info( String msg ) { write( INFO, msg, null ); }
    public void info( String format, Object arg ) { log( INFO, format, arg ); }
    public void info( String format, Object arg1, Object arg2 ) { log( INFO, format, arg1, arg2 ); }
    public void info( String format, Object... arguments ) { log( INFO, format, arguments ); }
    public void info( String msg, Throwable t ) { write( INFO, msg, t ); }

    public boolean isWarnEnabled() { return isEnabled( WARN ); }
    public void warn( String msg ) { write( WARN, msg, null ); }
    public void warn( String format, Object arg ) { log( WARN, format, arg ); }
    public void warn( String format, Object arg1, Object arg2 ) { log( WARN, format, arg1, arg2 ); }
    public void warn( String format, Object... arguments ) { log( WARN, format, arguments ); }
    public void warn( String msg, Throwable t ) { write( WARN, msg, t ); }

    public boolean isErrorEnabled() { return isEnabled( ERROR ); }
    public void error( String msg ) { write( ERROR, msg, null ); }
    public void error( String format, Object arg ) { log( ERROR, format, arg ); }
    public void error( String format, Object arg1, Object arg2 ) { log( ERROR, format, arg1, arg2 ); }
    public void error( String format, Object... arguments ) { log( ERROR, format, arguments ); }
    public void error( String msg, Throwable t ) { write( ERROR, msg, t ); }
}
