/*
 * Holds a dyeing rule's request parameter and header conditions, each name mapped to operator and
 * expected value. The setters return this for chaining.
 */
package org.zenritec.core.bootstrap.breaker.dip;

import java.util.HashMap;
import java.util.Map;

/**
 * The http part of a dyeing rule: parameter and header conditions, each name -> (operator ->
 * expected value).
 */
public class AppDipMatch {

    private Map<String, Map<String, String>> parameters = new HashMap<>();

    private Map<String, Map<String, String>> headers = new HashMap<>();

    public Map<String, Map<String, String>> getParameters() {
        return this.parameters;
    }

    public AppDipMatch setParameters(Map<String, Map<String, String>> parameters) {
        // A null argument becomes a new empty HashMap, so getParameters never returns null.
        // setHeaders below does the same for getHeaders.
        this.parameters = parameters == null ? new HashMap<>() : parameters;
        return this;
    }

    public Map<String, Map<String, String>> getHeaders() {
        return this.headers;
    }

    public AppDipMatch setHeaders(Map<String, Map<String, String>> headers) {
        this.headers = headers == null ? new HashMap<>() : headers;
        return this;
    }
}
