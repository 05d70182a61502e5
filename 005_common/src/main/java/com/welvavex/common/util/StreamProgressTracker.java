package com.welvavex.common.util;

/**
 * Abstraction for tracking progress in loading a stream
 * 
 */
public interface StreamProgressTracker
{

	/**
	 * Set size of stream being downloaded. Note that this may be a partial download if "startBytes"
	 * is non-zero.
	 * 
	 */
	void setTotalBytes( long totalBytes );

	/**
	 * Set position to start partial download at.
	 * 
	 */
	void setStartBytes( long startBytes );

	/**
	 * Track position in stream after how many bytes have been downloaded. Note that this assumes
	 * progress always starts at zero, use "startBytes" to allow for partial downloads (e.g. if
	 * resuming)
	 * 
	 */
	void postProgress( long currentSize );

	/**
	 * Track time spent suspended. This allows {@link StreamProgressTracker} to pause timers so the
	 * statistics from calculating speed are meaningful (e.g. for determining timeouts).
	 * 
	 */
	void postSuspendProgress( int timeout );

}
