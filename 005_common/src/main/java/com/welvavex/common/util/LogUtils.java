package com.welvavex.common.util;

import com.welvavex.common.Platform;
import com.welvavex.common.sqlite.database.TextUtils;
import com.welvavex.util.android.FileErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.impl.MySimpleLogger;
import org.slf4j.impl.MySimpleLoggerFactory;

/**
 * Logging utility
 * 
 */
public class LogUtils
{
	/**
	 * Receives every message passed to log whose level is at least getLogLevel(), in addition to
	 * the file logger.
	 */
	public interface ILog
	{
		void log( int logLevel, String message );
	}

	/**
	 * Level constants; log also maps 5 to warning, and maps any other unlisted value, such as 6,
	 * to error.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;

	private static final String LOG_FILE_OLD = "WelvavexUnity.log";
	private static final String LOG_FILE_BACKUP_NAME_OLD = "WelvavexUnity.bak";

	public static final String CONSOLE_LOG_FILE_OLD = "console.log";
	public static final String CONSOLE_BACKUP_FILE_OLD = "console.log.bak";

	private static final String CONSOLE_LOG_FILE = "console.txt";
	private static final String CONSOLE_BACKUP_FILE = "console.bak.txt";

	public static final String LOG_FILE = "WelvavexUnity.txt";

	public static final String EMPTY_ARCGIS_LOG_FILE = "empty-arcgis-log-file";

	public static final String ADAL_LOG_FILE = "ADAL4j.log.txt";

	private static final String LOG_FILE_BACKUP_NAME = "WelvavexUnity.bak.txt";

	private static final long ONE_KB_IN_BYTES = 1024L;
	private static final long ONE_MB_IN_BYTES = 1048576L;
	/**
	 * 5 * 1048576 = 5242880 bytes; a log at or above this size is rotated at startup.
	 */
	private static final long LOG_FILE_MAX_SIZE_BYTES = 5 * ONE_MB_IN_BYTES; // before rotation

	private static String logTag = "App";
	/**
	 * Stays 0 until setLogLevel runs, so every level passes isLoggable until initLogging sets
	 * INFO.
	 */
	private static int cachedLogLevel = 0;
	private static Logger logger = null;

	public static ILog extraLogger = null;

	/**
	 * Changes only the file logger's own level, and only once enableLogToFile has created a
	 * MySimpleLogger. cachedLogLevel is left unchanged, so d() calls are still dropped while it
	 * stays above DEBUG.
	 */
	public static void setDebug( boolean debugLogging )
	{
		if ( logger instanceof MySimpleLogger )
		{
			if ( debugLogging )
			{
				i( "Setting log level to DEBUG" );
				((MySimpleLogger) logger).setLogLevel( DEBUG );
			}
			else
			{
				i( "Setting log level to INFO" );
				((MySimpleLogger) logger).setLogLevel( INFO );
			}
		}
	}

	/**
	 * Replaces any earlier logger, passing append to the factory unchanged.
	 */
	public static void enableLogToFile( boolean append )
	{
		MySimpleLoggerFactory mySimpleLoggerFactory = new MySimpleLoggerFactory( append );
		logger = mySimpleLoggerFactory.getLogger( "LOG", append );
	}

	public static File getLogFile()
	{
		return new File( Platform.getInstance()
				.getExternalDocumentRoot(), LOG_FILE );
	}

	public static File getADALLogFile()
	{
		return new File( Platform.getInstance()
				.getExternalDocumentRoot(), ADAL_LOG_FILE );
	}

	public static File getBackupLogFile()
	{
		return new File( Platform.getInstance()
				.getExternalDocumentRoot(), LOG_FILE_BACKUP_NAME );
	}

	public static File getConsoleLogFile()
	{
		return new File( Platform.getInstance()
				.getExternalDocumentRoot(), CONSOLE_LOG_FILE );
	}

	public static File getConsoleBackupFile()
	{
		return new File( Platform.getInstance()
				.getExternalDocumentRoot(), CONSOLE_BACKUP_FILE );
	}

	/**
	 * Order matters: old names are migrated before the size check so a large old log is rotated
	 * too, and rotation runs before the file logger is opened.
	 */
	public static void initLogging()
	{

		// Setup tag
		setLogTag( "WelvavexUnity" );

		File logFile = getLogFile();
		File backupFile = getBackupLogFile();

		// Move the old-named log files to the new names
		moveIfExistsAndTargetDoesNotExist( new File( logFile.getParentFile(), LOG_FILE_OLD ), logFile );
		moveIfExistsAndTargetDoesNotExist( new File( backupFile.getParentFile(), LOG_FILE_BACKUP_NAME_OLD ), backupFile );

		// After a rotation the active file is not reopened for appending.
		boolean append = !rotateIfSizeExceeded( logFile, backupFile );

		enableLogToFile( append );

		/*
		 * Initialise Log level
		 */
		setLogLevel( LogUtils.INFO );
	}

	public static void moveIfExistsAndTargetDoesNotExist( File old, File now )
	{
		// only to the rename if the new filename does not exist
		// we don't want to squash the new log file, if the old one hangs around after an upgrade
		if ( old.exists() && !now.exists() )
		{
			old.renameTo( now );
		}
	}

	/**
	 * Rotate the log files, if the size (before rotation) is greater than the max allowed.
	 *
	 * @param logFile the active log file to check
	 * @param backupFile the previous log backup. It will be overwritten in place.
	 * @return whether it was rotated or not
	 */
	public static boolean rotateIfSizeExceeded( File logFile, File backupFile )
	{
		boolean rotated = false;

		// get the file size of the log file
		long sizeInBytes = 0L;
		// A missing log file counts as size 0 and is never rotated.
		if ( logFile.exists() )
		{
			sizeInBytes = logFile.length();
			if ( isLoggable( DEBUG ) )
			{
				// initLogging calls this before enableLogToFile, so while logger is still null
				// these messages reach only extraLogger.
				d( "Initialise log file '" + logFile + "' with size " + sizeInBytes + " bytes" );
			}

			if ( sizeInBytes >= LOG_FILE_MAX_SIZE_BYTES )
			{
				rotated = true;
				i( "Rotating log file '" + logFile + "' at size " + sizeInBytes + " bytes" );
				// The copy replaces backupFile, so only one earlier generation of the log is kept.
				FileErrorCode fileErrorCode = FileUtils.getInstance().copyFile( logFile, backupFile, true, null, null );
				if ( FileErrorCode.SUCCESS != fileErrorCode )
				{
					e( fileErrorCode + " error rotating log file. Previous log will be wiped." );
				}
			}
		}
		return rotated;
	}

	public static void setLogTag( String newLogTag )
	{
		logTag = newLogTag;
	}

	public static int getLogLevel()
	{
		return cachedLogLevel;

	}

	/**
	 * Indicate if only <i>Important</i> messages should be logged. By default, all messages will be
	 * logged.
	 * 
	 */
	public static void setLogLevel( int logLevel )
	{
		cachedLogLevel = logLevel;
	}

	/**
	 * Checks to see whether or not a message is loggable at the specified level.
	 * 
	 */
	public static boolean isLoggable( int level )
	{
		// Higher numbers are more severe; with the level at INFO (4), DEBUG (3) is dropped and a
		// warning (5) passes.
		return level >= cachedLogLevel;
	}

	/**
	 * Unlike the private overload, this applies no level check to the file logger; only
	 * extraLogger is filtered by getLogLevel().
	 */
	public static void log( int pLogLevel, String msg, boolean toast )
	{
		if ( logger != null )
		{
			switch ( pLogLevel )
			{
			case VERBOSE:
				logger.trace( msg );
				break;
			case DEBUG:
				logger.debug( msg );
				break;
			case INFO:
				logger.info( msg );
				break;
			case 5:
				logger.warn( msg );
				break;
			default:
				logger.error( msg );
				break;
			}
		}

		if ( extraLogger != null && pLogLevel >= LogUtils.getLogLevel() )
		{
			extraLogger.log( pLogLevel, msg );
		}

		if ( toast )
		{
			// Through this public overload the toast is shown whatever the level.
			Platform.getInstance()
					.showToast( msg, Platform.LENGTH_LONG );
		}
	}

	/**
	 * Send a {@link #VERBOSE} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v( String msg )
	{
		log( VERBOSE, msg, null, false );
	}

	/**
	 * Send a {@link #VERBOSE} log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void v( String msg, Throwable tr )
	{
		log( VERBOSE, msg, tr, false );
	}

	/**
	 * Send a {@link #DEBUG} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d( String msg )
	{
		log( DEBUG, msg, null, false );
	}

	/**
	 * Send a {@link #DEBUG} log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void d( String msg, Throwable tr )
	{
		log( DEBUG, msg, tr, false );
	}

	/**
	 * Send an {@link #INFO} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i( String msg )
	{
		log( INFO, msg, null, false );
	}

	/**
	 * Send a {@link #INFO} log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void i( String msg, Throwable tr )
	{
		log( INFO, msg, tr, false );
	}

	/**
	 * Send a warning log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w( String msg )
	{
		log( 5, msg, null, false );
	}

	/** Send a warning log message, and a toast with the given message */
	public static void wt( String msg )
	{
		log( 5, msg, null, true );
	}

	/**
	 * Send a warning log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void w( String msg, Throwable tr )
	{
		log( 5, msg, tr, false );
	}

	/** Send a warning log message, log the exception, and a toast with the given message */
	public static void wt( String msg, Throwable tr )
	{
		log( 5, msg, tr, true );
	}

	/**
	 * Send a warning log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void w( Throwable tr )
	{
		// With an empty message the logged text starts with " : " followed by the exception
		// message.
		log( 5, "", tr, false );
	}

	/** Send a warning log toast logging the exception */
	public static void wt( Throwable tr )
	{
		log( 5, "", tr, true );
	}

	/**
	 * Send an error log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e( String msg )
	{
		log( 6, msg, null, false );
	}

	/** Send an error log message and a toast */
	public static void et( String msg )
	{
		log( 6, msg, null, true );
	}

	/**
	 * Send an error log message and log the exception.
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static void e( String msg, Throwable tr )
	{
		log( 6, msg, tr, false );
	}

	/** Send an error log message and a toast, and log the exception. */
	public static void et( String msg, Throwable tr )
	{
		log( 6, msg, tr, true );
	}

	/**
	 * Send a log message.
	 * 
	 * @param priority
	 *            The priority/type of this log message
	 * @param message
	 *            The message to be logged
	 * @param throwable
	 *            An exception to log
	 * @param toast
	 */
	private static void log( int priority, String message, Throwable throwable, boolean toast )
	{
		if ( isLoggable( priority ) )
		{
			// The exception message and stack trace follow " : "; when the cause chain holds an
			// UnknownHostException, only the message and a newline are added.
			String msg = message + ( throwable == null ? "" : " : " + throwable.getMessage() + '\n' + getStackTraceString( throwable ) );
			_log( priority, msg, toast );
		}
	}

	private static void _log( int priority, String msg, boolean toast )
	{
		log( priority, msg, toast );
	}

	public static String toStringWithValidId( Long id, String description )
	{
		String validId = ( id == null ? "" : id.toString() );
		return toString( validId, description );
	}

	public static String toStringWithValidId( long id, String description )
	{
		// -1 marks a missing id and yields an empty string, which toString still counts as an id,
		// so (-1, "Pump") gives " ('Pump')".
		String validId = ( id == -1L ? "" : String.valueOf( id ) );
		return toString( validId, description );
	}

	public static String toString( Object id, String description )
	{
		return toString( id, null, description );
	}

	/**
	 * Provides a useful string representation of an entity for logging. For example: 15 'Example
	 * name' OR 1[15235] 'Example description'
	 */

	public static String toString( Object id, Long serverId, String description )
	{
		// A null id or serverId leaves that part out; (15, 15235L, "Example") gives "15[15235]
		// ('Example')" and (null, null, "Example") gives "'Example'".
		boolean hasId = ( null != id );
		StringBuilder result = new StringBuilder();
		if ( hasId )
		{
			result.append( String.valueOf( id ) );
		}
		if ( null != serverId )
		{
			result.append( "[" )
					.append( serverId )
					.append( "]" );
		}
		if ( !TextUtils.isEmpty( description ) )
		{
			if ( hasId )
			{
				result.append( " (" );
			}
			result.append( "'" )
					.append( description )
					.append( "'" );
			if ( hasId )
			{
				result.append( ")" );
			}
		}
		return result.toString();
	}

	/** Debugging method only: logs stream contents to /sdcard/WelvavexUnity-big.log */
	public static void logStream( String preamble, InputStream inputStream )
	{
		try
		{
			// Needs a stream that supports mark/reset; resetting first writes everything from the
			// mark, and resetting again at the end lets the caller reread it.
			inputStream.reset();
			byte[] newline = "\n".getBytes( "UTF-8" );
			File file = new File( "/sdcard/WelvavexUnity-big.log" );
			if ( !file.exists() )
			{
				file.createNewFile();
			}

			OutputStream outputStream = null;
			try
			{
				outputStream = new FileOutputStream( file, true );
				if ( preamble != null )
				{
					outputStream.write( preamble.getBytes( Charset.defaultCharset() ) );
					outputStream.write( newline );
				}

				// With no canceller or tracker this copies in 1024-byte chunks to the end of the
				// stream.
				StreamUtils.copyStream( inputStream, outputStream, 1024, null, null );
				outputStream.write( newline );
			}
			catch ( FileNotFoundException e )
			{
				// nothing to do but get out; it's only debugging code
			}
			finally
			{
				if ( outputStream != null )
				{
					outputStream.close();
				}
			}
			inputStream.reset();
		}
		catch ( IOException e )
		{
			// nothing to do but get out; it's only debugging code
		}
	}

	/* Stack trace as a string; empty when the cause chain contains an UnknownHostException */
	public static String getStackTraceString( Throwable tr )
	{
		if ( tr == null )
		{
			return "";
		}

		// This is to reduce the amount of log spew that apps do in the non-error
		// condition of the network being unavailable.
		Throwable t = tr;
		// Walks the whole cause chain, so a wrapped UnknownHostException also suppresses the
		// trace.
		while ( t != null )
		{
			if ( t instanceof UnknownHostException )
			{
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter( sw );
		tr.printStackTrace( pw );
		pw.flush();
		return sw.toString();
	}

	public static void logHeap( Object activity, String tag )
	{
	}

	/**
	 * log serialized size of the object tree
	 */
	public static int logSerializedSize( String text, Object object )
	{
		// Stays 0 when object is not Serializable, null included, and becomes -1 when writing fails,
		// such as on a field that cannot be serialised.
		int serializedSize = 0;
		if ( object instanceof Serializable )
		{
			ByteArrayOutputStream byteArrayOutputStream = null;
			ObjectOutputStream objectOutputStream = null;
			try
			{
				byteArrayOutputStream = new ByteArrayOutputStream();
				objectOutputStream = new ObjectOutputStream( byteArrayOutputStream );
				objectOutputStream.writeObject( object );
				objectOutputStream.flush();
				byteArrayOutputStream.flush();
				// The byte count includes the stream header that ObjectOutputStream writes.
				serializedSize = byteArrayOutputStream.size();
			}
			catch ( IOException e )
			{
				e( "SIZE Error logging size: " + text, e );
				serializedSize = -1;
			}
			finally
			{
				if ( objectOutputStream != null )
				{
					try
					{
						objectOutputStream.close();
					}
					catch ( IOException e )
					{/* do nothing */}
				}

				if ( byteArrayOutputStream != null )
				{
					try
					{
						byteArrayOutputStream.close();
					}
					catch ( IOException e )
					{/* do nothing */}
				}
			}
		}

		i( "SIZE " + text + ": " + serializedSize );
		return serializedSize;
	}
}
