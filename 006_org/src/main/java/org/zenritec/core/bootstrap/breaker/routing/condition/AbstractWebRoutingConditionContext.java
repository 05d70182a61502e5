package org.zenritec.core.bootstrap.breaker.routing.condition;

import org.apache.commons.lang3.StringUtils;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingScope;

/**
 * <p>
 * Web context 基类
 *
 * @param <R> 请求的类型
 */
public abstract class AbstractWebRoutingConditionContext<R> implements RoutingConditionContext {

    /**
     * 请求内容，用于传递到子类使用
     */
    private R request;

    /**
     * <p>
     * 构造器
     *
     * @param request 请求内容
     */
    public AbstractWebRoutingConditionContext(R request) {
        this.request = request;
    }

    /**
     * {@inheritDoc}
     *
     * @param key 应用路由的范围
     * @see RoutingConditionContext#get(String)
     */
    @Override
    public final String get(String key) {
        // Keys have the form "<scope>.<name>". The scope prefix picks the lookup, and only the
        // text after the first dot is passed on. A key that matches neither scope returns null,
        // and so does a null key.
        if (StringUtils.startsWith(key, AppRoutingScope.PARAMETER.getScope())) {
            return getParameter(StringUtils.substringAfter(key, "."));
        }
        if (StringUtils.startsWith(key, AppRoutingScope.HEADER.getScope())) {
            return getHeader(StringUtils.substringAfter(key, "."));
        }
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * @param key 应用路由的范围
     * @see RoutingConditionContext#containsKey(String)
     */
    @Override
    public final boolean containsKey(String key) {
        // Unlike get, the whole key with its scope prefix is passed here. Subclasses therefore
        // receive "<scope>.name" in the contains methods but only "name" in the getters.
        if (StringUtils.startsWith(key, AppRoutingScope.PARAMETER.getScope())) {
            return containsParameter(key);
        }
        if (StringUtils.startsWith(key, AppRoutingScope.HEADER.getScope())) {
            return containsHeader(key);
        }
        return false;
    }

    /**
     * The request given at construction, for subclasses to read in their lookups.
     */
    protected final R getRequest() {
        return this.request;
    }

    /**
     * 根据参数获取参数值
     *
     * @param name 参数名
     *
     * @return 参数值
     */
    protected abstract String getParameter(String name);

    /**
     * 根据参数头获取参数值
     *
     * @param name 参数名
     *
     * @return 参数值
     */
    protected abstract String getHeader(String name);

    /**
     * 是否包含参数
     *
     * @param name 参数名
     *
     * @return 是否包含参数
     */
    protected abstract boolean containsParameter(String name);

    /**
     * 是否包含参数头
     *
     * @param name 参数名
     *
     * @return 是否包含参数头
     */
    protected abstract boolean containsHeader(String name);

}
