/*
 * For one service, asks the discovery client for the instances and builds a URL for each one
 * through the UrlBuilder. It appends the params as query parameters and sends a GET with the
 * RestTemplate. The first call that succeeds gives the result. Each failure is logged at debug
 * level and remembered, and only the last one is thrown.
 */
package org.zenritec.core.internal.http;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;

/**
 * Calls the framework's own endpoints on the instances of a service: tries each instance that has
 * a URL in turn and returns the first answer, read from JSON.
 */
public class InternalHttpClient {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final AppDiscoveryClient discoveryClient;

    private final RestTemplate restTemplate;

    /**
     * @param discoveryClient gives the instances as registered, without routing
     */
    public InternalHttpClient(AppDiscoveryClient discoveryClient, RestTemplate restTemplate) {
        this.discoveryClient = discoveryClient;
        this.restTemplate = restTemplate;
    }

    public <T> T doGet(UrlBuilder urlBuilder, Map<String, String> params, Class<T> type) {
        List<AppInstance> instances = this.discoveryClient.getInstances(urlBuilder.getServiceId());
        RuntimeException failure = null;
        // A null instance list is treated like an empty one.
        if (instances != null) {
            for (AppInstance instance : instances) {
                String url = urlBuilder.build(instance);
                // Instances without a URL are skipped and do not count as failures.
                if (url == null || url.isEmpty()) {
                    continue;
                }
                UriComponentsBuilder uri = UriComponentsBuilder.fromHttpUrl(url);
                // Every map entry becomes a query parameter, so params must not be null.
                params.forEach(uri::queryParam);
                try {
                    // RestTemplate returns null when the response has no body.
                    return this.restTemplate.getForObject(uri.build().toUri(), type);
                } catch (RuntimeException e) {
                    log.debug("GET {} failed", url, e);
                    failure = e;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        // This is reached when there are no instances, or when none of them gave a URL.
        throw new IllegalStateException("No instance of " + urlBuilder.getServiceId() + " has a URL to call.");
    }
}
