/*
 * Copies one stream into another in fixed-size chunks, polling an optional TaskCanceller after
 * each write and reporting running totals to an optional StreamProgressTracker. It also converts
 * Serializable objects to and from byte arrays with Java object serialization. The serialization
 * helpers log any failure through LogUtils and return null rather than throwing.
 */
package com.welvavex.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class StreamUtils
{

	public static void copyStream( InputStream in, OutputStream out, TaskCanceller taskCanceller, StreamProgressTracker streamProgressTracker )
			throws IOException
	{
		// 64 * 256 gives a default chunk of 16384 bytes.
		int maxChunkSize = 64 * 256;
		copyStream( in, out, maxChunkSize, taskCanceller, streamProgressTracker );
	}

	/**
	 * Copy stream, reading in chunks
	 * 
	 */
	public static void copyStream( InputStream inputStream, OutputStream outputStream, int maxChunkSize, TaskCanceller taskCanceller, StreamProgressTracker streamProgressTracker ) throws IOException
	{
		// check if the task has already been cancelled
		boolean cancelled = taskCanceller != null && taskCanceller.isCancelled();
		// A task already cancelled before the call copies nothing and leaves both streams
		// untouched.
		if ( cancelled )
		{
			LogUtils.v( "Ignoring request to copy stream which is already cancelled" );
		}
		else
		{
			byte[] buffer = new byte[maxChunkSize];
			int count = 0;
			long progressCount = 0;
			long start = System.currentTimeMillis();
			while ( ( count = inputStream.read( buffer ) ) != -1 && !cancelled )
			{
				outputStream.write( buffer, 0, count );
				// The count is cumulative from zero, so chunks of 16384 and then 100 bytes post
				// 16384 and then 16484 to the tracker.
				progressCount += count;
				if ( streamProgressTracker != null )
				{
					streamProgressTracker.postProgress( progressCount );
				}
				// Check to see if the user has canceled the download
				cancelled = taskCanceller != null && taskCanceller.isCancelled();
			}
			// Flushes after both normal completion and cancellation; neither stream is closed, so
			// the caller keeps ownership of both.
			outputStream.flush();
			LogUtils.v( ( cancelled ? "Cancelled after reading " : "Read " ) + progressCount + " byte(s) from stream in " + ( System.currentTimeMillis() - start ) + " ms" );
		}
	}

	public static int getChunkSize( InputStream inputStream, int minChunkSize, int maxChunkSize ) throws IOException
	{
		int result = minChunkSize;
		int available = inputStream.available();
		if ( available > 0 )
		{
			// Uses the available byte count, capped at the maximum. For example, 500 available
			// with a maximum of 16384 gives 500, and 0 available falls back to minChunkSize.
			result = Math.min( available, maxChunkSize );
		}
		return result;
	}

	public static byte[] serialize( Serializable object )
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out;
		try
		{
			out = new ObjectOutputStream( bos );
		}
		catch ( IOException ioE )
		{
			LogUtils.e( "IOException serialising object: " + ioE.getMessage(), ioE );
			return null;
		}

		try
		{
			out.writeObject( object );
		}
		catch ( IOException ioE )
		{
			LogUtils.e( "IOException serialising object: " + ioE.getMessage(), ioE );
			return null;
		}
		finally
		{
			try
			{
				// The stream is closed before the bytes are read, so everything written has been
				// flushed into bos.
				out.close();
			}
			catch ( IOException ignored )
			{
				// ignored
			}
		}

		return bos.toByteArray();
	}

	public static Serializable deserialise( byte[] bytes )
	{
		if ( bytes == null )
		{
			return null;
		}

		ObjectInputStream in;
		try
		{
			in = new ObjectInputStream( new ByteArrayInputStream( bytes ) );
		}
		catch ( IOException ioE )
		{
			LogUtils.e( "IOException deserialising byte array: " + ioE.getMessage(), ioE );
			return null;
		}

		Object result = null;
		try
		{
			result = in.readObject();
		}
		catch ( ClassNotFoundException e )
		{
			LogUtils.e( "ClassNotFoundException deserialising byte array: " + e.getMessage(), e );
			return null;
		}
		catch ( IOException e )
		{
			LogUtils.e( "IOException deserialising byte array: " + e.getMessage(), e );
			return null;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch ( IOException ignored )
			{
				// ignored
			}
		}
		if ( result == null )
		{
			// A serialized null reads back as null, which is indistinguishable from the failure
			// results.
			return null;
		}
		else if ( result instanceof Serializable )
		{
			return (Serializable) result;
		}
		else
		{
			LogUtils.e( "Deserialised object " + result.getClass()
					.getName() + " is not Serializable" );
			return null;
		}
	}

}
