/*
 * Holds a serializable routing rule: a name, the trace-matcher conditions (key to operator to
 * expected value) and an ordered list of weighted destinations. Setters chain and replace null
 * with an empty collection, so getMatcher and getRoute never return null.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenritec.core.bootstrap.breaker.matcher.TracingAppMatcher;

/**
 * A routing rule: applies when its matcher matches the trace baggage, and then sends the call to
 * one of its route destinations, picked by weight.
 */
public class AppRouting implements TracingAppMatcher, Serializable {

    private static final long serialVersionUID = -6048421925335525216L;

    private String name;

    /**
     * An empty map unless set; whether empty conditions match is decided by the condition code
     * that reads it.
     */
    private Map<String, Map<String, String>> matcher = new HashMap<>();

    private List<AppRoutingDestination> route = new ArrayList<>();

    public String getName() {
        return this.name;
    }

    public AppRouting setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public Map<String, Map<String, String>> getMatcher() {
        return this.matcher;
    }

    public AppRouting setMatcher(Map<String, Map<String, String>> matcher) {
        this.matcher = matcher == null ? new HashMap<>() : matcher;
        return this;
    }

    public List<AppRoutingDestination> getRoute() {
        return this.route;
    }

    public AppRouting setRoute(List<AppRoutingDestination> route) {
        // Passing null clears the destinations rather than leaving a null list behind.
        this.route = route == null ? new ArrayList<>() : route;
        return this;
    }

    @Override
    public String toString() {
        return "AppRouting [name=" + name + ", matcher=" + matcher + ", route=" + route + "]";
    }
}
