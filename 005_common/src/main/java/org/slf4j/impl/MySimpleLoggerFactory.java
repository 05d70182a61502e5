package org.slf4j.impl;

import com.welvavex.common.util.LogUtils;

/**
 * Makes the loggers that write to LogUtils' log file.
 */
public class MySimpleLoggerFactory
{
	private final boolean append;

	/**
	 * @param append true to add to an existing log file, false to start it afresh
	 */
	public MySimpleLoggerFactory( boolean append )
	{
		this.append = append;
	}

	public MySimpleLogger getLogger( String name )
	{
		return getLogger( name, append );
	}

	public MySimpleLogger getLogger( String name, boolean append )
	{
		return new MySimpleLogger( name, LogUtils.getLogFile(), append );
	}
}
