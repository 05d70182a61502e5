/*
 * A mutable holder filled in for one bean. It records the bean's name, its class name, its
 * creation time in milliseconds, and an open map of extra values.
 */
package org.zenritec.core.beans;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Statistics of one bean's creation, which a BeanStatisticsExtension may add to.
 */
public class BeanStatistics {

    private String beanName;

    private String beanClassName;

    private long cost;

    /**
     * Insertion-ordered, so extra values keep the order in which they were added. The getter
     * returns this same map, so callers add to it directly, and it is never replaced.
     */
    private final Map<String, Object> extensions = new LinkedHashMap<>();

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getBeanClassName() {
        return beanClassName;
    }

    public void setBeanClassName(String beanClassName) {
        this.beanClassName = beanClassName;
    }

    /**
     * Milliseconds spent creating the bean.
     */
    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public Map<String, Object> getExtensions() {
        return extensions;
    }
}
