package org.zenritec.core.bootstrap.loadbalancer;

import java.io.IOException;
import java.net.URI;

/**
 * Thrown for a response whose status code the retry policy retries; keeps the response so the
 * recovery callback can hand it back when retries run out.
 */
public class AppRetryableStatusCodeException extends IOException {

    private static final long serialVersionUID = -7417154128506425566L;

    private final transient Object response;

    private final URI uri;

    public AppRetryableStatusCodeException(String serviceId, int statusCode, Object response, URI uri) {
        super(String.format("Service %s returned a status code of %d", serviceId, statusCode));
        this.response = response;
        this.uri = uri;
    }

    public Object getResponse() {
        return this.response;
    }

    public URI getUri() {
        return this.uri;
    }
}
