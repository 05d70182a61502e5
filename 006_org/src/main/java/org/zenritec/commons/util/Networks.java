/*
 * Resolves the local host name and a local IPv4 address once, when the class loads, and keeps them
 * as constants. The IP prefers a site-local IPv4 address found on the interfaces and otherwise
 * keeps the address from InetAddress.getLocalHost.
 */
package org.zenritec.commons.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;

public abstract class Networks {

    public static final String LOCAL_HOSTNAME;

    /**
     * The first site-local IPv4 address of an interface that is up, else the local host's address.
     */
    public static final String LOCAL_ADDRESS_IP;

    static {
        String hostName;
        String ip;
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            hostName = localHost.getHostName();
            ip = localHost.getHostAddress();
        } catch (UnknownHostException e) {
            hostName = "localhost";
            ip = "127.0.0.1";
        }
        LOCAL_HOSTNAME = hostName;
        // The resolved address is only the fallback, because the interfaces are searched first.
        LOCAL_ADDRESS_IP = siteLocalAddress(ip);
    }

    private Networks() {
    }

    private static String siteLocalAddress(String fallback) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isSiteLocalAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // falls back below
        }
        // Reached when no interface matches, or when any exception such as SocketException is
        // thrown while listing interfaces.
        return fallback;
    }
}
