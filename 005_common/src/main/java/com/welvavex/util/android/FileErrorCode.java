package com.welvavex.util.android;

/**
 * Result of a file operation in FileUtils.
 */
public enum FileErrorCode
{
	SUCCESS,
	READ_ONLY,
	UNKNOWN,
	DIR_NOT_FOUND,
	NETWORK_TIMEOUT,
	CANCELLED,
	FILE_NOT_FOUND
}
