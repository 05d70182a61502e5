package org.zenritec.core.bootstrap.breaker.routing.condition;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 参见 AppRouting 中的 when 和 match, 表达式中可以使用的上下文接口
 */
public interface RoutingConditionContext {

    /**
     * 获取根据路由范围和参数名来获取参数值
     *
     * @param key 应用路由的范围
     *
     * @return 参数值
     */
    String get(String key);

    /**
     * 是否包含路由范围和参数名
     *
     * @param key 应用路由的范围
     *
     * @return 是否包含
     */
    boolean containsKey(String key);

    /**
     * <p>
     * 根据键值对创建一个condition context
     *
     * @param kvs 键值对
     *
     * @return KeyValueConditionContext
     */

    static KeyValueConditionContext withKeyValue(final Map<String, String> kvs) {
        return new KeyValueConditionContext(kvs);
    }

    /**
     * <p>
     * 创建一个空map的condition context，后续可以继续添加key value进去
     *
     * @return KeyValueConditionContext
     */
    static KeyValueConditionContext withKeyValue() {
        // A new context on each call, so nothing stored in it is shared with another caller.
        return new KeyValueConditionContext(new HashMap<>());
    }

    /**
     * 根据context map 创建一个condition context
     *
     * @return MapConditionContext
     */
    static MapConditionContext withMapContext() {
        return new MapConditionContext();
    }

    /**
     * 根据context map 创建一个condition context
     *
     * @param parent 另个MapConditionContext, 父级别
     *
     * @return MapConditionContext
     */
    static MapConditionContext withMapContext(MapConditionContext parent) {
        // The child starts with its own empty map, and its lookups fall back to the parent.
        return new MapConditionContext(parent);
    }

    /**
     * 根据context map 创建一个condition context
     *
     * @param context 具体内容
     *
     * @return MapConditionContext
     */
    static MapConditionContext withMapContext(Map<String, Object> context) {
        // The map is used as is, not copied.
        return new MapConditionContext(context);
    }

    /**
     * 根据父级即context map 创建一个condition context
     *
     * @param parent  另个MapConditionContext, 父级别
     * @param context 具体内容
     *
     * @return MapConditionContext
     */
    static MapConditionContext withMapContext(MapConditionContext parent, Map<String, Object> context) {
        // Entries in the given map shadow the parent's for the same key.
        return new MapConditionContext(parent, context);
    }

}
