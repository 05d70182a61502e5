/*
 * Generic contract for creating a new HTTP client builder of type B.
 */
package org.zenritec.core.httpclient;

public interface HttpClientFactory<B> {

    B createBuilder();
}
