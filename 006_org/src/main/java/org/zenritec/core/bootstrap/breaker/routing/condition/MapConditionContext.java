/*
 * Holds condition values in a map, with an optional parent context. get looks the key up in this
 * context's map, then in each ancestor's map in turn, and returns the first non-null value, so a
 * child's entry shadows its parent's. containsKey is just get(key) != null, so a key mapped to
 * null counts as absent.
 */
package org.zenritec.core.bootstrap.breaker.routing.condition;

import java.util.HashMap;
import java.util.Map;

import jodd.bean.BeanUtil;

/**
 * <p>
 * 基于Map的context
 *
 */
public class MapConditionContext implements RoutingConditionContext {

    MapConditionContext parent;

    Map<String, Object> context;

    /**
     * Chainable form of addContext. It writes into the map handed to the constructor, if one was
     * given, since that map is stored as is.
     */
    public MapConditionContext with(String key, Object object) {
        this.context.put(key, object);
        return this;
    }

    public MapConditionContext(final MapConditionContext parent) {
        // this() supplies a fresh HashMap, so values added to the child never land in the parent's
        // map.
        this();
        this.parent = parent;
    }

    public MapConditionContext(final Map<String, Object> params) {
        this.context = params;
    }

    public MapConditionContext(final MapConditionContext parent, final Map<String, Object> params) {
        this.context = params;
        this.parent = parent;
    }

    public MapConditionContext() {
        this.context = new HashMap<>(4);
    }

    /**
     * <p>
     * 添加单个条件上下文
     *
     * @param key    key
     * @param object value
     */
    public void addContext(final String key, final Object object) {
        this.context.put(key, object);
    }

    /**
     * <p>
     * 添加多个条件上下文
     *
     * @param objectMap Map
     */
    public void addContext(final Map<String, Object> objectMap) {
        this.context.putAll(objectMap);
    }

    /**
     * {@inheritDoc}
     *
     * @param key key
     * @see RoutingConditionContext#get(String)
     */
    @Override
    public String get(final String key) {
        MapConditionContext ctx = this;
        while (ctx != null) {
            // The value found is cast to String, so non-String entries are not fit for lookup
            // here. A null result moves the search on to the parent.
            String result = (String) BeanUtil.declaredSilent.getProperty(ctx.getMap(), key);
            if (result != null) {
                return result;
            }
            ctx = ctx.getParent();
        }
        return null;
    }

    public MapConditionContext getParent() {
        return this.parent;
    }

    public Map<String, Object> getMap() {
        return context;
    }

    /**
     * {@inheritDoc}
     *
     * @param key 应用路由的范围
     * @see RoutingConditionContext#containsKey(String)
     */
    @Override
    public boolean containsKey(final String key) {
        return get(key) != null;
    }

}
