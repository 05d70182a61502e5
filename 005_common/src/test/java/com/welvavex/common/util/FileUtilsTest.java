/*
 * Checks FileUtils through a Mockito mock that runs its real methods: saving a stream or text,
 * copying, making directories and deleting each report a FileErrorCode, a copy can be cancelled
 * between chunks, and StreamUtils serialisation round-trips.
 */
package com.welvavex.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.welvavex.util.android.FileErrorCode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.Mockito;

class FileUtilsTest {

	@TempDir
	File dir;

	/**
	 * Each call runs FileUtils' real code; the mock only supplies an instance.
	 */
	private final FileUtils fileUtils = mock( FileUtils.class, Mockito.CALLS_REAL_METHODS );

	@Test
	void saveCopyAndDeleteReportTheirResult() throws Exception {
		File tree = new File( dir, "a/b" );
		File saved = new File( tree, "data.bin" );
		byte[] data = { 1, 2, 3, 4 };
		// The directories a/b don't exist yet; the expected SUCCESS and the checks below show that
		// saving creates them and puts a .nomedia file in the saved file's directory.
		assertEquals( FileErrorCode.SUCCESS, fileUtils.saveToFile( new ByteArrayInputStream( data ), saved, true, true, null, null ) );
		assertArrayEquals( data, Files.readAllBytes( saved.toPath() ) );
		assertTrue( new File( tree, ".nomedia" ).isFile() );

		File copy = new File( dir, "copy/data.bin" );
		assertEquals( FileErrorCode.SUCCESS, fileUtils.copyFile( saved, copy, true, null, null ) );
		assertArrayEquals( data, Files.readAllBytes( copy.toPath() ) );
		assertEquals( FileErrorCode.FILE_NOT_FOUND, fileUtils.copyFile( new File( dir, "missing" ), copy, true, null, null ) );

		// Saving text onto a path that is a directory is expected to fail with UNKNOWN.
		assertEquals( FileErrorCode.UNKNOWN, fileUtils.saveToFile( "text", tree, true ) );
		File text = new File( dir, "text.txt" );
		fileUtils.saveToFile( "one", text, true );
		// After "one" and then "two" with false, the file holds "onetwo", so false adds to the
		// text already there.
		assertEquals( FileErrorCode.SUCCESS, fileUtils.saveToFile( "two", text, false ) );
		assertEquals( "onetwo", new String( Files.readAllBytes( text.toPath() ) ) );
		// No directory can be made under data.bin, which is a regular file; the expected code is
		// DIR_NOT_FOUND.
		assertEquals( FileErrorCode.DIR_NOT_FOUND, fileUtils.makeDirectory( new File( saved, "sub" ), false ) );

		// Deleting "a" removes the whole tree below it, files included.
		assertEquals( FileErrorCode.SUCCESS, fileUtils.delete( new File( dir, "a" ) ) );
		assertFalse( new File( dir, "a" ).exists() );
	}

	@Test
	void cancelledCopyStopsAfterTheCurrentChunk() throws Exception {
		File in = new File( dir, "in.bin" );
		Files.write( in.toPath(), new byte[100000] );
		AtomicInteger checks = new AtomicInteger();
		// Not cancelled when the copy starts, cancelled once the first chunk is written.
		TaskCanceller canceller = () -> checks.incrementAndGet() > 1;

		File out = new File( dir, "out.bin" );
		assertEquals( FileErrorCode.CANCELLED, fileUtils.copyFile( in, out, true, canceller, null ) );
		// 64 * 256 = 16,384 bytes of the 100,000 input bytes: exactly one chunk is written before
		// the second check cancels the copy.
		assertEquals( 64 * 256, out.length() );
	}

	@Test
	void serializeRoundTrips() {
		byte[] bytes = StreamUtils.serialize( new ArrayList<String>( Arrays.asList( "x", "y" ) ) );
		assertEquals( Arrays.asList( "x", "y" ), StreamUtils.deserialise( bytes ) );
		// Two bytes that hold no serialised object make deserialise return null instead of
		// throwing.
		assertEquals( null, StreamUtils.deserialise( new byte[] { 1, 2 } ) );
	}
}
