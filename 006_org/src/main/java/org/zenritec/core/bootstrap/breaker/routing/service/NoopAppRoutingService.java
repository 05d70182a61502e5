/*
 * Fallback source with the lowest precedence. For any service ID it returns one routing named
 * "default" whose single destination is named "all" with the default app weight. Subscribing
 * ignores the consumer, so no changes are reported.
 */
package org.zenritec.core.bootstrap.breaker.routing.service;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.springframework.core.Ordered;
import org.zenritec.commons.constants.Constants;
import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingDestination;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

/**
 * <p>
 * 获取某个服务ID空的应用路由
 */
public class NoopAppRoutingService implements OrderedAppRoutingService {

    private Map<String, AppRouting> routingMap = new ConcurrentHashMap<>();

    @Override
    public List<AppRouting> getRoutings(String serviceId) {
        // Each call returns a new list, but the AppRouting in it is the cached object, so changes
        // to it are seen by later callers.
        return Lists.newArrayList(getDefaultRouting(serviceId));
    }

    private AppRouting getDefaultRouting(String serviceId) {
        // Built on first request and cached per service ID. Because the check and the put are
        // separate steps, two concurrent first requests may each build one, and the later put is
        // kept.
        if (!routingMap.containsKey(serviceId)) {
            AppRouting routing = new AppRouting().setName("default")
                    .setRoute(Lists.newArrayList(new AppRoutingDestination().setName("all").setWeight(Constants.Zodiac.DEFAULT_APP_WEIGHT)));
            routingMap.put(serviceId, routing);
        }
        return routingMap.get(serviceId);
    }

    @Override
    public List<AppRouting> getSubscribedRoutings(String serviceId, Consumer<AppRoutingChangedEvent> consumer) {
        return getRoutings(serviceId);
    }

    @Override
    public int getOrder() {
        return Ordered.LOWEST_PRECEDENCE;
    }

}
