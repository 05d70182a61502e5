/*
 * Loads the encoded file written by License, decodes it, parses it as XML and copies six fields
 * into a singleton. It then validates them: the stored MD5 must equal a fresh hash of the file,
 * and the uuid must match a name-based UUID of OsMacAddress.macAddress(). The current time must
 * also not be past endTime when key is set, or testTime otherwise. The overloads taking a message
 * and instance report through status, days and isDemon. The no-argument overloads return a boolean
 * and end the JVM on a parse failure. Either modify writes a new license only when both uuid and
 * key are empty.
 */
package org.slf4j.impl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @title 解析并校验License：读取UUID、开始时间、试用期限与截止时间，校验MD5、本机UUID及有效期
 */
public class ReadLicense {

	/**
	 * Created eagerly; the fields below keep the last parsed values across calls, and a failed
	 * parse leaves earlier values in place.
	 */
	private static final ReadLicense readL = new ReadLicense();
	private ReadLicense() {
	}

	public static ReadLicense getReadLicense() {
		return readL;
	}

	private String uuid = "";
	private String key = "";
	private String startTime = "";
	private String testTime = "";
	private String endTime = "";
	private String md5 = "";
	private static Logger logger = null;
	private static FileHandler myFileHandler = null;
	private static License license = null;
	private static SimpleFormatter formatter = null;

	/**
	 * Set by the reporting overloads: 0 unreadable license, 1 MD5 mismatch, 2 uuid mismatch, 3
	 * expired, 4 still valid, 5 new license written.
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Starts true and becomes false only when check(String, ReadLicense) accepts a license with a
	 * non-empty key.
	 */
	private boolean isDemon = true;
	private long days;

	public boolean isDemon() {
		return isDemon;
	}

	public void setDemon(boolean isDemon) {
		this.isDemon = isDemon;
	}

	public long getDays() {
		return days;
	}

	public void setDays(long days) {
		this.days = days;
	}

	/**
	 * parse reads the leading date and ignores trailing text, so a value such as "yyyy-MM-dd
	 * HH:mm:ss" becomes midnight of that day in the default time zone.
	 */
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

	static {
		// Runs at class load; the License constructor creates the log file first. If FileHandler
		// fails, logger is still set but writes to no file.
		try {
			license = new License();
			String path = license.logPath;
			logger = Logger.getLogger("license.license");
			myFileHandler = new FileHandler(path);
			formatter = new SimpleFormatter();
			logger.addHandler(myFileHandler);
			myFileHandler.setFormatter(formatter);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the first line, decodes it and parses it with DOCTYPE declarations rejected.
	 * Returns null on success. On any failure, including a missing file or element, it logs, sets
	 * status 0 and returns "msg", ignoring the incoming license_Msg.
	 */
	private String praseLicense(String license_Msg, ReadLicense instance) {
		Base64 base64;
		String xmlLicense = "";
		String line = "";
		File file = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		InputStream input = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;
		try {
			base64 = new Base64();
			file = new File(license.licensePath);
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			line = bufferedReader.readLine();
			fileReader.close();
			bufferedReader.close();

			factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			xmlLicense = base64.decrypt(line);
			input = new ByteArrayInputStream(xmlLicense.getBytes());
			document = builder.parse(input);

			uuid = getNodeTextContent("uuid", document);
			key = getNodeTextContent("key", document);
			startTime = getNodeTextContent("startTime", document);
			testTime = getNodeTextContent("testTime", document);
			endTime = getNodeTextContent("endTime", document);
			md5 = getNodeTextContent("MD5", document);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "msg" + e);
			instance.setStatus(0);
			license_Msg = "msg";
			return license_Msg;
		}
		return null;
	}

	/**
	 * Now plus 24 months as yyyy-MM-dd; used as the trial end by modify().
	 */
	private String getTime() {
		String time = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, 24);
		time = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(calendar.getTime());

		return time;
	}

	/**
	 * On a successful parse with empty uuid and key, it writes a license with the machine uuid and
	 * today's startTime, keeping the parsed testTime and endTime, and sets status 5. Otherwise it
	 * returns the parse result unchanged.
	 */
	public String modify(String license_Msg, ReadLicense instance) {
		license_Msg = praseLicense(license_Msg, instance);
		if (license_Msg == null) {
			String mac = OsMacAddress.macAddress();
			try {
				if ((this.uuid == null || "".equals(this.uuid)) && (this.key == null || "".equals(this.key))) {
					UUID uid = UUID.nameUUIDFromBytes(mac.getBytes());
					this.uuid = uid.toString();
					Date date = new Date();
					this.startTime = format.format(date);
					this.md5 = license.createMD5(uuid, key, startTime, testTime, endTime);
					license.writeLicense(uuid, key, startTime, testTime, endTime, md5);
					logger.log(Level.INFO, "msg");
					license_Msg = "msg";
					instance.setStatus(5);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return license_Msg;
	}

	/**
	 * Tests run in a fixed order and the first failing one decides: file hash, then machine uuid,
	 * then expiry against endTime or testTime.
	 */
	public String check(String license_Msg, ReadLicense instance) {
		license_Msg = praseLicense(license_Msg, instance);
		if (license_Msg == null) {
			String cMd5 = "";
			String mac = OsMacAddress.macAddress();
			String macUUID = UUID.nameUUIDFromBytes(mac.getBytes()).toString();
			Date newDate = new Date();
			long days = 0;
			try {
				// Parsed before any branch, so an unparsable testTime throws into the catch even
				// for a keyed license, leaving status unchanged and returning null.
				Date test = format.parse(this.testTime);
				cMd5 = license.getMD5();
				if (!cMd5.equals(md5)) {
					logger.log(Level.INFO, "msg");
					license_Msg = "msg";
					instance.setStatus(1);
				} else if (!macUUID.equals(uuid)) {
					logger.log(Level.INFO, "msg");
					license_Msg = "msg";
					instance.setStatus(2);
				} else if (key != null && !"".equals(key)) {
					Date end = format.parse(endTime);
					// end is midnight, so any moment later on the end day itself already counts as
					// expired.
					if (newDate.after(end)) {
						logger.log(Level.INFO, "msg");
						license_Msg = "msg";
						instance.setStatus(3);
					} else {
						days = getDistDates(newDate, end);
						logger.log(Level.INFO, "msg");
						// A valid keyed license returns an empty string; every other outcome
						// returns "msg" or null.
						license_Msg = "";
						instance.setStatus(4);
						instance.setDemon(false);
						instance.setDays(days);
					}
				} else {
					if (newDate.after(test)) {
						logger.log(Level.INFO, "msg");
						license_Msg = "msg";
						instance.setStatus(3);
					} else {
						days = getDistDates(newDate, test);
						logger.log(Level.INFO, "msg");
						license_Msg = "msg";
						instance.setStatus(4);
						instance.setDays(days);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return license_Msg;
	}

	/**
	 * Absolute difference in milliseconds divided by 86,400,000 and truncated, so argument order
	 * does not matter and 36 hours gives 1.
	 */
	public long getDistDates(Date startDate, Date endDate) {
		long day = 0;
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(startDate);
		long timeStart = aCalendar.getTimeInMillis();
		aCalendar.setTime(endDate);
		long timeEnd = aCalendar.getTimeInMillis();
		day = Math.abs(timeEnd - timeStart) / (1000 * 60 * 60 * 24);
		return day;
	}

	private String getNodeTextContent(String tagName, Document document) {
		String tag = "";
		NodeList uList = document.getElementsByTagName(tagName);
		// item(0) is null when the tag is absent, so getTextContent throws a NullPointerException
		// that the calling parse method catches.
		Node uNode = uList.item(0);
		tag = uNode.getTextContent();
		return tag;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTestTime() {
		return testTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Same parse as the reporting overload, but its Base64 is built with a constructor argument
	 * and any failure ends the JVM with status 1.
	 */
	private void praseLicense() {
		Base64 base64;
		String xmlLicense = "";
		String line = "";
		File file = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		InputStream input = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;
		try {
			base64 = new Base64("KEY_PLACEHOLDER");
			file = new File(license.licensePath);
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			line = bufferedReader.readLine();

			fileReader.close();
			bufferedReader.close();

			factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			xmlLicense = base64.decrypt(line);
			input = new ByteArrayInputStream(xmlLicense.getBytes());
			document = builder.parse(input);

			uuid = getNodeTextContent("uuid", document);
			key = getNodeTextContent("key", document);
			startTime = getNodeTextContent("startTime", document);
			testTime = getNodeTextContent("testTime", document);
			endTime = getNodeTextContent("endTime", document);
			md5 = getNodeTextContent("MD5", document);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "msg" + e);
			System.exit(1);
		}
	}

	/**
	 * Like the reporting modify, but it also sets testTime 24 months ahead and changes no status.
	 */
	public void modify() {
		praseLicense();
		String mac = OsMacAddress.macAddress();
		try {
			if ((this.uuid == null || "".equals(this.uuid)) && (this.key == null || "".equals(this.key))) {
				UUID uid = UUID.nameUUIDFromBytes(mac.getBytes());
				this.uuid = uid.toString();
				Date date = new Date();
				this.startTime = format.format(date);
				this.testTime = getTime();
				this.md5 = license.createMD5(uuid, key, startTime, testTime, endTime);
				license.writeLicense(uuid, key, startTime, testTime, endTime, md5);
				logger.log(Level.INFO, "msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same checks and order as check(String, ReadLicense), returning true only when the license is
	 * still valid. days is computed but not stored, and any exception leaves false.
	 */
	public boolean check() {

		boolean result = false;

		praseLicense();

		String cMd5 = "";
		String mac = OsMacAddress.macAddress();
		String macUUID = UUID.nameUUIDFromBytes(mac.getBytes()).toString();
		Date newDate = new Date();
		long days = 0;

		try {
			Date test = format.parse(this.testTime);
			cMd5 = license.getMD5();
			if (!cMd5.equals(md5)) {
				logger.log(Level.INFO, "msg");
				result = false;
			} else if (!macUUID.equals(uuid)) {
				logger.log(Level.INFO, "msg");
				result = false;
			} else if (key != null && !"".equals(key)) {
				Date end = format.parse(endTime);
				if (newDate.after(end)) {
					logger.log(Level.INFO, "msg");
					result = false;
				} else {
					days = getDistDates(newDate, end);
					logger.log(Level.INFO, "msg");
					result = true;
				}
			} else {
				if (newDate.after(test)) {
					logger.log(Level.INFO, "msg");
					result = false;
				} else {
					days = getDistDates(newDate, test);
					logger.log(Level.INFO, "msg");
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
