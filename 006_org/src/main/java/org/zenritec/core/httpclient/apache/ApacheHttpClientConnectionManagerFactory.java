/*
 * Contract for producing an Apache HttpClient connection manager from pool limits, a connection
 * time-to-live in a given unit, an SSL-validation switch and a caller-supplied socket-factory
 * registry builder; the two constants expose the HTTP and HTTPS scheme names from ProtocolScheme
 * for implementations to use.
 */
package org.zenritec.core.httpclient.apache;

import java.util.concurrent.TimeUnit;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.zenritec.commons.util.ProtocolScheme;

public interface ApacheHttpClientConnectionManagerFactory {

    String HTTP_SCHEME = ProtocolScheme.HTTP.scheme();

    String HTTPS_SCHEME = ProtocolScheme.HTTPS.scheme();

    HttpClientConnectionManager newConnectionManager(boolean disableSslValidation,
                                                     int maxTotalConnections,
                                                     int maxConnectionsPerRoute,
                                                     long timeToLive, TimeUnit timeUnit,
                                                     RegistryBuilder<ConnectionSocketFactory> registry);
}
