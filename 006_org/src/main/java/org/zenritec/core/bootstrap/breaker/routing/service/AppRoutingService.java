package org.zenritec.core.bootstrap.breaker.routing.service;

import java.util.List;
import java.util.function.Consumer;

import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

/**
 * <p>
 * 路由操作的接口，获取路由列表，监听变更
 */
public interface AppRoutingService {

    /**
     * <p>
     * 根据服务ID，获取路由列表
     *
     * @param serviceId 服务ID
     *
     * @return 路由列表
     */
    List<AppRouting> getRoutings(String serviceId);

    /**
     * <p>
     * 根据服务ID，获取路由列表, 同时订阅改动
     *
     * @param serviceId 服务ID
     * @param consumer  变更的监听者
     *
     * @return 路由列表
     */
    List<AppRouting> getSubscribedRoutings(String serviceId, Consumer<AppRoutingChangedEvent> consumer);

    /**
     * Read by the composite service. When true, this service is subscribed only if it comes first
     * in order.
     */
    default boolean isOverrideMultiple() {
        return true;
    }

}
