/*
 * Answers condition lookups straight from the map it was given. The map is kept without copying,
 * so later changes to it show through.
 */
package org.zenritec.core.bootstrap.breaker.routing.condition;

import java.util.HashMap;
import java.util.Map;

/**
 * A condition context over a flat key/value map.
 */
public class KeyValueConditionContext implements RoutingConditionContext {

    public static final KeyValueConditionContext EMPTY = new KeyValueConditionContext(new HashMap<>());

    private final Map<String, String> keyValues;

    public KeyValueConditionContext(Map<String, String> keyValues) {
        // The map must not be null: get and containsKey call it directly and would throw
        // NullPointerException.
        this.keyValues = keyValues;
    }

    @Override
    public String get(String key) {
        return this.keyValues.get(key);
    }

    @Override
    public boolean containsKey(String key) {
        return this.keyValues.containsKey(key);
    }
}
