/*
 * Keeps a per-thread map of context values in one static ThreadLocal, which the singleton's
 * instance methods and the static getters share.
 */
package com.melrevan.foton.common.sdk.utils;

import java.util.Map;

/**
 * describe:存储线程上下文信息的公共类
 */
public class ThreadLocalUtil {
    private static final ThreadLocal<Map<String, Object>> CONTEXT = new ThreadLocal<>();

    private ThreadLocalUtil() {
    }

    public static ThreadLocalUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThreadLocalUtil INSTANCE = new ThreadLocalUtil();
    }

    public void setContext(Map<String, Object> map) {
        CONTEXT.set(map);
    }

    /**
     * 获取当前线程的上下文
     */
    public static Map<String, Object> getContext() {
        return CONTEXT.get();
    }

    /**
     * A pooled thread keeps its map until this runs, so a later task on that thread would see it.
     */
    public void clear() {
        CONTEXT.remove();
    }

    public static String getTblName() {
        String tblName = "";
        Map<String, Object> context = getContext();
        if (null != context) {
            // Yields an empty string when there is no context or no tableName entry.
            tblName = StrUtil.nvl(context.get("tableName"));
        }
        return tblName;
    }
}
