/*
 * Bindable rule holding the HTTP match criteria and the key-value map to inject. The match object
 * is final and never null, while setInject can replace the map, even with null.
 */
package org.zenritec.core.bootstrap.breaker.dip;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.NestedConfigurationProperty;

public class AppDipRule {

    @NestedConfigurationProperty
    private final AppDipMatch http = new AppDipMatch();

    private Map<String, String> inject = new HashMap<>();

    public AppDipMatch getHttp() {
        return this.http;
    }

    public Map<String, String> getInject() {
        return inject;
    }

    public AppDipRule setInject(Map<String, String> inject) {
        this.inject = inject;
        return this;
    }
}
