/*
 * Callbacks around fetching and watching config, with three onChange overloads that carry less
 * context each. Every method defaults to doing nothing, so an implementer overrides only the ones
 * it needs.
 */
package org.zenritec.core.config.conf;

public interface ConfChangeListener {

    /**
     * 配置项拉取、监听开始时
     */
    default void onStart(String sequence) {}

    /**
     * 配置项变更时触发
     */
    default void onChange(String sequence, String group, String file, Object key, Object value, ConfOperation opt) {}

    /**
     * 配置项变更时触发
     */
    default void onChange(String sequence, Object key, Object value, ConfOperation opt) {}

    /**
     * 配置项变更时触发
     */
    default void onChange(Object key, Object value, ConfOperation opt) {}

    /**
     * 完成时触发
     */
    default void onComplete(String sequence) {}
}
