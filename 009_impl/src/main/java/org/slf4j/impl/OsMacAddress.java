package org.slf4j.impl;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * This machine's MAC address, as "XX-XX-XX-XX-XX-XX": the one of the first network interface that is
 * up and not a loopback, by interface index. Empty when there is none.
 */
public class OsMacAddress {

	public static String macAddress() {
		String mac = "";
		int first = Integer.MAX_VALUE;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] hardware = ni.getHardwareAddress();
				if (ni.isLoopback() || !ni.isUp() || hardware == null || hardware.length == 0 || ni.getIndex() >= first) {
					continue;
				}
				StringBuilder text = new StringBuilder();
				for (byte b : hardware) {
					text.append(text.length() == 0 ? "" : "-").append(String.format("%02X", b));
				}
				mac = text.toString();
				first = ni.getIndex();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return mac;
	}
}
