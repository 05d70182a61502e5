/*
 * Pairs the http and https scheme names with their standard default ports, 80 and 443.
 */
package org.zenritec.commons.util;

public enum ProtocolScheme {
    HTTP("http", 80),
    HTTPS("https", 443);

    /**
     * Lowercase scheme text, as written in URLs.
     */
    private final String scheme;

    private final int defaultPort;

    ProtocolScheme(String scheme, int defaultPort) {
        this.scheme = scheme;
        this.defaultPort = defaultPort;
    }

    public String scheme() {
        return scheme;
    }

    public int defaultPort() {
        return defaultPort;
    }
}
