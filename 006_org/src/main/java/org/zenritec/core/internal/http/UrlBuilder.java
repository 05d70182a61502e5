package org.zenritec.core.internal.http;

import java.util.function.Function;

import org.zenritec.core.application.AppInstance;

/**
 * Names the service to call and how the URL is taken from each of its instances.
 */
public class UrlBuilder {

    private final String serviceId;

    private final Function<AppInstance, String> urlFunction;

    public UrlBuilder(String serviceId, Function<AppInstance, String> urlFunction) {
        this.serviceId = serviceId;
        this.urlFunction = urlFunction;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    /**
     * The URL of the instance, or null when it has none.
     */
    public String build(AppInstance instance) {
        return this.urlFunction.apply(instance);
    }
}
