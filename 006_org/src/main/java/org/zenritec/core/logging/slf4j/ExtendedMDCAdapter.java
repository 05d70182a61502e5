package org.zenritec.core.logging.slf4j;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.spi.MDCAdapter;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * MDC adapter whose per-thread map is a {@link TransmittableThreadLocal}: the diagnostic context
 * is inherited by child threads and follows tasks handed to TTL-wrapped pools. Each change copies
 * the map, so a copy taken by another thread never changes under it.
 */
public class ExtendedMDCAdapter implements MDCAdapter {

    private final TransmittableThreadLocal<Map<String, String>> contextMap = new TransmittableThreadLocal<>();

    public ExtendedMDCAdapter() {
    }

    @Override
    public void put(String key, String val) {
        if (null == key) {
            throw new IllegalArgumentException("key cannot be null");
        }
        Map<String, String> map = copy();
        map.put(key, val);
        contextMap.set(map);
    }

    @Override
    public String get(String key) {
        Map<String, String> map = contextMap.get();
        return null != map && null != key ? map.get(key) : null;
    }

    @Override
    public void remove(String key) {
        Map<String, String> map = copy();
        map.remove(key);
        contextMap.set(map);
    }

    @Override
    public void clear() {
        contextMap.remove();
    }

    @Override
    public Map<String, String> getCopyOfContextMap() {
        Map<String, String> map = contextMap.get();
        return null == map ? null : new HashMap<>(map);
    }

    @Override
    public void setContextMap(Map<String, String> contextMap) {
        this.contextMap.set(null == contextMap ? null : new HashMap<>(contextMap));
    }

    private Map<String, String> copy() {
        Map<String, String> map = contextMap.get();
        return null == map ? new HashMap<>() : new HashMap<>(map);
    }

}
