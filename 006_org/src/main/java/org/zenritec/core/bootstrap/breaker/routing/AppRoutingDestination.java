/*
 * Holds one serializable destination of a routing: a name, a weight and metadata conditions (key
 * to operator to expected value) that an instance's metadata is tested against. Setters chain, and
 * setMatcherMetadata replaces null with an empty map, so getMatcherMetadata never returns null.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.zenritec.commons.constants.Constants;
import org.zenritec.core.bootstrap.breaker.matcher.AppMatcher;

/**
 * One destination of a routing: the instances whose metadata match matcherMetadata, chosen with
 * the given weight among the routing's destinations.
 */
public class AppRoutingDestination implements AppMatcher, Serializable {

    private static final long serialVersionUID = 3371429005637316457L;

    private String name;

    /**
     * Starts at the shared default weight, so a destination whose weight is never set does not
     * carry zero.
     */
    private int weight = Constants.Zodiac.DEFAULT_APP_WEIGHT;

    private Map<String, Map<String, String>> matcherMetadata = new HashMap<>();

    public String getName() {
        return this.name;
    }

    public AppRoutingDestination setName(String name) {
        this.name = name;
        return this;
    }

    public int getWeight() {
        return this.weight;
    }

    public AppRoutingDestination setWeight(int weight) {
        // Any int is accepted, including zero and negative values; no range is checked here.
        this.weight = weight;
        return this;
    }

    @Override
    public Map<String, Map<String, String>> getMatcherMetadata() {
        return this.matcherMetadata;
    }

    public AppRoutingDestination setMatcherMetadata(Map<String, Map<String, String>> matcherMetadata) {
        // Null becomes a new empty map, so callers can iterate the conditions without a null
        // check.
        this.matcherMetadata = matcherMetadata == null ? new HashMap<>() : matcherMetadata;
        return this;
    }

    @Override
    public String toString() {
        return "AppRoutingDestination [name=" + name + ", weight=" + weight + ", matcherMetadata=" + matcherMetadata + "]";
    }
}
