/*
 * Builds an XML license record from six field values, encodes it with Base64.encrypt and writes it
 * to the relative file license/license. It also computes a check value by hashing the first 250
 * characters of that record with MD5.GetMD5Code. The constructor derives the paths and creates the
 * log directory and file. It also sets the static base64 and file fields that writeLicense and
 * getMD5 rely on, so a License must be constructed before those are called.
 */
package org.slf4j.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.FileHandler;

public class License {

	/**
	 * Static, yet reassigned by every constructor call, so all instances share the most recently
	 * created encoder and file.
	 */
	private static Base64 base64 = null;
	private static File file = null;
	private static String split = System.getProperty("file.separator");
	public FileHandler myFileHandler = null;
	public String licensePath = "";
	
	public String logPath = "";

	public License() {
		licensePath = "license" + split + "license";
		logPath = "log" + split+ "license.log";
		
		try {
			base64 = new Base64();
			File logfile = new File(logPath);
			file = new File(licensePath);
			File logParentFile = new File(logfile.getParent());
			if(!logParentFile.exists()){
				logParentFile.mkdir();
			}
			if(!logfile.exists()){
				logfile.createNewFile();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Values are concatenated without escaping, so a value containing < or & produces XML the
	 * reader cannot parse.
	 */
	private String createLicense(String uuid, String key, String startTime, String testTime, String endTime, String md5) throws Exception {
		StringBuffer xmlLicense = new StringBuffer();
		xmlLicense.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		xmlLicense.append("<lincese version=\"5.0\" company=\"key\">\n");
		xmlLicense.append("<uuid id=\"uuid\">" + uuid + "</uuid>\n");
		xmlLicense.append("<key id=\"key\">" + key + "</key>");
		xmlLicense.append("<startTime id=\"startTime\">" + startTime + "</startTime>");
		xmlLicense.append("<testTime id=\"testTime\">" + testTime + "</testTime>");
		xmlLicense.append("<endTime id=\"endTime\">" + endTime + "</endTime>");
		xmlLicense.append("<MD5 id=\"md5\">" + md5 + "</MD5>");
		xmlLicense.append("</lincese>");

		return xmlLicense.toString();
	}

	public void writeLicense(String uuid, String key, String startTime, String testTime, String endTime, String md5) {

		try {
			// createMkdir is true only when it has just created the directory, but both branches
			// write the same content. FileWriter creates or truncates the file, and errors are
			// printed rather than thrown.
			if (createMkdir(file.getParent())) {
				if (!file.exists())
					file.createNewFile();
				FileWriter writer = new FileWriter(file);
				writer.write(base64.encrypt(createLicense(uuid, key, startTime, testTime, endTime, md5)));
				writer.close();
			} else {
				FileWriter writer = new FileWriter(file);;
				writer.write(base64.encrypt(createLicense(uuid, key, startTime, testTime, endTime, md5)));
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hashes the record built with an empty MD5 element, cut to 250 characters; substring throws
	 * if the record is shorter. getMD5 hashes the same prefix of the stored record, so the two
	 * agree while that prefix ends before the MD5 value.
	 */
	public String createMD5(String uuid, String key, String startTime, String testTime, String endTime) throws Exception {

		String line = "";
		String md5 = "";
		line = createLicense(uuid, key, startTime, testTime, endTime, "");

		line = line.substring(0, 250);
		md5 = MD5.GetMD5Code(line);

		return md5;

	}

	public String getMD5() throws Exception {

		String line = "";
		String md5 = "";

		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		// Lines are joined without separators before decoding, so any line breaks in the encoded
		// text are dropped.
		while (bufferedReader.ready()) {
			line += bufferedReader.readLine();
		}
		line = base64.decrypt(line);

		line = line.substring(0, 250);
		md5 = MD5.GetMD5Code(line);
		bufferedReader.close();
		return md5;

	}

	/**
	 * Returns false both when the directory already exists and when mkdir fails.
	 */
	private boolean createMkdir(String path) {
		boolean result = false;
		File f = new File(path);
		if (!f.exists()) {
			if (f.mkdir())
				result = true;
		}
		return result;
	}

	/**
	 * Writes a license bound to this machine's name-based UUID with a fixed key and times, then
	 * runs ReadLicense's reporting check on it.
	 */
	public static void main(String[] args) throws Exception {
		License s = new License();

		String mac = OsMacAddress.macAddress();
		String macUUID = UUID.nameUUIDFromBytes(mac.getBytes()).toString();

		String md5 = s.createMD5(macUUID, "nefj", "2013-12-05 00:00:00", "2013-11-05 00:00:00", "2014-03-05 00:00:00");

		String e = s.createLicense(macUUID, "nefj", "2013-12-05 00:00:00", "2013-11-05 00:00:00", "2014-03-05 00:00:00", md5);

		System.out.println("md5=" + md5);

		System.out.println("e=" + e);

		System.out.println("=============");

		s.writeLicense(macUUID, "nefj", "2013-12-05 00:00:00", "2013-11-05 00:00:00", "2014-03-05 00:00:00", md5);

		ReadLicense ls = ReadLicense.getReadLicense();

		System.out.println("--" + ls.check("1", ls));

	}

}
