/*
 * Tests writing and reading a licence file at license/license under the working directory. License
 * writes it as Base64 text of an XML document, and ReadLicense checks that document and records a
 * status. Every test rewrites the same file, so each one first creates the licence it needs.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ReadLicenseTest {

	private static final Path LICENSE = Path.of("license", "license");

	private final ReadLicense readLicense = ReadLicense.getReadLicense();

	/**
	 * A name-based UUID of this machine's MAC text, the same id the licence XML is expected to
	 * carry.
	 */
	private static String thisMachine() {
		return UUID.nameUUIDFromBytes(OsMacAddress.macAddress().getBytes()).toString();
	}

	@Test
	void programWritesTheLicenceForThisMachineWhichHasExpired() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// License.main prints to stdout, so the output is captured to read the md5 line it writes.
		System.setOut(new PrintStream(printed, true));
		try {
			License.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\\R");
		// The first line carries the licence digest as 32 hex digits after "md5="; the XML must
		// contain the same digest.
		assertTrue(lines[0].matches("md5=[0-9a-f]{32}"), lines[0]);
		assertEquals("--msg", lines[lines.length - 1]);
		List<String> file = Files.readAllLines(LICENSE);
		assertEquals(1, file.size());
		// Decoded without a key, so the file's bytes are plain Base64 with no key mixed in.
		String xml = new Base64().decrypt(file.get(0));
		assertTrue(xml.contains("<uuid id=\"uuid\">" + thisMachine() + "</uuid>"), xml);
		assertTrue(xml.contains("<key id=\"key\">nefj</key>") && xml.contains(lines[0].substring(4)), xml);
		assertEquals(3, readLicense.getStatus());
	}

	@Test
	void licenceEditedOnDiskFailsItsMd5() throws Exception {
		License.main(new String[0]);
		Base64 base64 = new Base64();
		String xml = base64.decrypt(Files.readString(LICENSE));
		// A value in the XML is changed without recomputing its digest, so the check must fail and
		// leave status 1.
		Files.writeString(LICENSE, base64.encrypt(xml.replace("2013-12-05", "2023-12-05")));
		assertEquals("msg", readLicense.check("1", readLicense));
		assertEquals(1, readLicense.getStatus());
	}

	@Test
	void licenceForAnotherMachineIsRefused() throws Exception {
		License license = new License();
		String other = UUID.nameUUIDFromBytes("00-11-22-33-44-55".getBytes()).toString();
		// The digest is computed for the other machine's id, so it matches its own fields and only
		// the machine differs.
		String md5 = license.createMD5(other, "nefj", "2013-12-05 00:00:00", "2013-11-05 00:00:00", "2099-03-05 00:00:00");
		license.writeLicense(other, "nefj", "2013-12-05 00:00:00", "2013-11-05 00:00:00", "2099-03-05 00:00:00", md5);
		// The return value is ignored; only the status, 2, is checked.
		readLicense.check("1", readLicense);
		assertEquals(2, readLicense.getStatus());
	}

	@Test
	void modifyWritesTheTrialLicenceWhenThereIsNoUuidAndNoKey() throws Exception {
		License license = new License();
		String md5 = license.createMD5("", "", "2013-12-05", "2013-11-05", "2014-03-05");
		license.writeLicense("", "", "2013-12-05", "2013-11-05", "2014-03-05", md5);
		// With an empty uuid and key, modify rewrites the file for this machine, as the uuid check
		// below shows.
		assertEquals("msg", readLicense.modify("1", readLicense));
		assertEquals(5, readLicense.getStatus());
		String xml = new Base64().decrypt(Files.readString(LICENSE));
		assertTrue(xml.contains("<uuid id=\"uuid\">" + thisMachine() + "</uuid>"), xml);
	}
}
