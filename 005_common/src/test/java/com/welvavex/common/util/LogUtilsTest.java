/*
 * Checks that LogUtils.initLogging moves an oversized log file aside, that the level it sets is
 * INFO so debug lines are dropped, and that info and error lines, with the exception's stack
 * trace, reach the new log file.
 */
package com.welvavex.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.welvavex.common.Platform;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.Mockito;

class LogUtilsTest {

	@TempDir
	File dir;

	@Test
	void initLoggingRotatesABigLogAndWritesTheFile() throws Exception {
		// The Platform and FileUtils instances are installed before the first LogUtils call, with
		// the temporary directory as document root.
		Platform platform = mock( Platform.class );
		when( platform.getExternalDocumentRoot() ).thenReturn( dir );
		Platform.setInstance( platform );
		FileUtils.setInstance( mock( FileUtils.class, Mockito.CALLS_REAL_METHODS ) );
		// 5 * 1024 * 1024 + 10 = 5,242,890 bytes, just over 5 MiB; the backup must keep exactly
		// this length.
		long big = 5 * 1024 * 1024 + 10;
		try ( RandomAccessFile old = new RandomAccessFile( LogUtils.getLogFile(), "rw" ) ) {
			old.setLength( big );
		}

		LogUtils.initLogging();
		LogUtils.d( "dropped at INFO" );
		LogUtils.i( "hello" );
		LogUtils.e( "failed", new IllegalStateException( "bad" ) );

		assertEquals( big, LogUtils.getBackupLogFile().length() );
		String log = new String( Files.readAllBytes( LogUtils.getLogFile().toPath() ), "UTF-8" );
		assertTrue( log.length() < 10000 );
		assertTrue( log.contains( " INFO LOG - hello" ), log );
		assertTrue( log.contains( " ERROR LOG - failed : bad" ) && log.contains( "java.lang.IllegalStateException: bad" ), log );
		assertFalse( log.contains( "dropped" ) );
		assertEquals( LogUtils.INFO, LogUtils.getLogLevel() );
	}
}
