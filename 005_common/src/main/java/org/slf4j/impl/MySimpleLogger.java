/*
 * SLF4J logger that writes formatted lines to a file. Every level method ends in log, either
 * directly or through format, which first fills the SLF4J {} placeholders. Levels are plain ints
 * compared against a volatile threshold that setLogLevel may change at any time. Writes are
 * serialized on the output stream, and that same lock guards the shared date formatter.
 */
package org.slf4j.impl;

import com.welvavex.common.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Writes one line per message to a file: "time LEVEL name - message", followed by the stack
 * trace of an attached exception. The level uses LogUtils' numbering: VERBOSE (2) for trace,
 * DEBUG (3), INFO (4), 5 for warn and 6 for error; INFO until setLogLevel is called.
 */
public class MySimpleLogger extends MarkerIgnoringBase
{
	private static final long serialVersionUID = 1L;

	/**
	 * Warn and error numbers, continuing above LogUtils.INFO (4).
	 */
	private static final int WARN = 5;
	private static final int ERROR = 6;

	/**
	 * SimpleDateFormat keeps mutable state, so it is used only inside the lock on out.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );
	private final PrintStream out;
	/**
	 * Volatile, so a level set from one thread is seen by logging threads without locking.
	 */
	private volatile int logLevel = LogUtils.INFO;

	public MySimpleLogger( String name, File file, boolean append )
	{
		// name is the field inherited from the SLF4J base class and returned by getName.
		this.name = name;
		PrintStream stream;
		try
		{
			// Autoflush is on; append chooses between appending and truncating, and each line is
			// also flushed in log.
			stream = new PrintStream( new FileOutputStream( file, append ), true, StandardCharsets.UTF_8 );
		}
		catch ( FileNotFoundException e )
		{
			// Without its file the logger still reports to standard error.
			System.err.println( "Cannot open log file '" + file + "': " + e.getMessage() );
			stream = System.err;
		}
		this.out = stream;
	}

	public void setLogLevel( int logLevel )
	{
		this.logLevel = logLevel;
	}

	private boolean isEnabled( int level )
	{
		// Example: at threshold INFO (4), debug (3) is dropped and warn (5) passes.
		return level >= logLevel;
	}

	private void log( int level, String levelName, String message, Throwable t )
	{
		if ( !isEnabled( level ) )
		{
			return;
		}
		// One lock covers the date, the line and the stack trace, so concurrent messages do not
		// interleave.
		synchronized ( out )
		{
			out.println( sdf.format( new Date() ) + " " + levelName + " " + name + " - " + message );
			if ( t != null )
			{
				t.printStackTrace( out );
			}
			out.flush();
		}
	}

	private void format( int level, String levelName, String format, Object... args )
	{
		// Checked before formatting, so disabled calls skip building the message.
		if ( isEnabled( level ) )
		{
			// arrayFormat fills {} in order. When the last argument is a Throwable not used by a
			// placeholder, it returns that as the throwable: ("failed {}", "order", ex) gives
			// "failed order" with ex.
			FormattingTuple ft = MessageFormatter.arrayFormat( format, args );
			log( level, levelName, ft.getMessage(), ft.getThrowable() );
		}
	}

	public boolean isTraceEnabled() { return isEnabled( LogUtils.VERBOSE ); }
	public void trace( String msg ) { log( LogUtils.VERBOSE, "TRACE", msg, null ); }
	public void trace( String format, Object arg ) { format( LogUtils.VERBOSE, "TRACE", format, arg ); }
	public void trace( String format, Object arg1, Object arg2 ) { format( LogUtils.VERBOSE, "TRACE", format, arg1, arg2 ); }
	public void trace( String format, Object... args ) { format( LogUtils.VERBOSE, "TRACE", format, args ); }
	/**
	 * The Throwable forms log msg unformatted, so any {} in it stays as text.
	 */
	public void trace( String msg, Throwable t ) { log( LogUtils.VERBOSE, "TRACE", msg, t ); }

	public boolean isDebugEnabled() { return isEnabled( LogUtils.DEBUG ); }
	public void debug( String msg ) { log( LogUtils.DEBUG, "DEBUG", msg, null ); }
	public void debug( String format, Object arg ) { format( LogUtils.DEBUG, "DEBUG", format, arg ); }
	public void debug( String format, Object arg1, Object arg2 ) { format( LogUtils.DEBUG, "DEBUG", format, arg1, arg2 ); }
	public void debug( String format, Object... args ) { format( LogUtils.DEBUG, "DEBUG", format, args ); }
	public void debug( String msg, Throwable t ) { log( LogUtils.DEBUG, "DEBUG", msg, t ); }

	public boolean isInfoEnabled() { return isEnabled( LogUtils.INFO ); }
	public void info( String msg ) { log( LogUtils.INFO, "INFO", msg, null ); }
	public void info( String format, Object arg ) { format( LogUtils.INFO, "INFO", format, arg ); }
	public void info( String format, Object arg1, Object arg2 ) { format( LogUtils.INFO, "INFO", format, arg1, arg2 ); }
	public void info( String format, Object... args ) { format( LogUtils.INFO, "INFO", format, args ); }
	public void info( String msg, Throwable t ) { log( LogUtils.INFO, "INFO", msg, t ); }

	public boolean isWarnEnabled() { return isEnabled( WARN ); }
	public void warn( String msg ) { log( WARN, "WARN", msg, null ); }
	public void warn( String format, Object arg ) { format( WARN, "WARN", format, arg ); }
	public void warn( String format, Object arg1, Object arg2 ) { format( WARN, "WARN", format, arg1, arg2 ); }
	public void warn( String format, Object... args ) { format( WARN, "WARN", format, args ); }
	public void warn( String msg, Throwable t ) { log( WARN, "WARN", msg, t ); }

	public boolean isErrorEnabled() { return isEnabled( ERROR ); }
	public void error( String msg ) { log( ERROR, "ERROR", msg, null ); }
	public void error( String format, Object arg ) { format( ERROR, "ERROR", format, arg ); }
	public void error( String format, Object arg1, Object arg2 ) { format( ERROR, "ERROR", format, arg1, arg2 ); }
	public void error( String format, Object... args ) { format( ERROR, "ERROR", format, args ); }
	public void error( String msg, Throwable t ) { log( ERROR, "ERROR", msg, t ); }
}
