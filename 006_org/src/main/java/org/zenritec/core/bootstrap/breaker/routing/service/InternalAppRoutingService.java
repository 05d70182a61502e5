/*
 * Fetches routings per service ID through AppRoutingClient and caches them in a synchronized
 * multimap. The first getRoutings for a service fetches synchronously. getSubscribedRoutings also
 * schedules one periodic refetch per service. Each fetch compares the response's lastModify with
 * the last value seen: a change replaces the cache, publishes an event and calls every subscribed
 * consumer, while a first fetch or an unchanged value only overwrites the cache.
 */
package org.zenritec.core.bootstrap.breaker.routing.service;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.core.Ordered;
import org.springframework.lang.NonNull;
import org.zenritec.commons.concurrent.EnhancedExecutors;
import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingResult;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

/**
 * <p>
 * {@link AppRoutingService} 的内部实现，主要是从服务发现获取路由的信息
 */
public class InternalAppRoutingService implements OrderedAppRoutingService, ApplicationEventPublisherAware {

    private InternalAppRoutingInfo internalRoutingInfo;

    private ApplicationEventPublisher publisher;

    private AppRoutingClient routingClient;

    /**
     * 监听 routing 变更情况
     */
    private List<Consumer<AppRoutingChangedEvent>> consumers = new CopyOnWriteArrayList<>();

    /**
     * Shared scheduler that runs the periodic fetches for all subscribed services.
     */
    private ScheduledExecutorService scheduledExecutorService = EnhancedExecutors.getScheduledExecutor();

    /**
     * 应用的修改时间
     */
    private Map<String, Long> modifyCache = Maps.newConcurrentMap();

    private Map<String, ScheduledFuture<?>> scheduleFutures = new ConcurrentHashMap<>();

    /**
     * Synchronized list multimap, so single calls like containsKey, get and replaceValues are
     * thread-safe on their own.
     */
    private Multimap<String, AppRouting> routingCache = Multimaps.synchronizedListMultimap(ArrayListMultimap.create());

    public InternalAppRoutingService(InternalAppRoutingInfo internalRoutingInfo, AppRoutingClient routingClient) {
        this.routingClient = routingClient;
        this.internalRoutingInfo = internalRoutingInfo;
    }

    /**
     * <p>
     * 获得某个服务ID的路由
     *
     * @param serviceId 服务ID
     *
     * @return 针对某个服务的路由
     */
    @Override
    public List<AppRouting> getRoutings(String serviceId) {
        // Double-checked under the lock on this, so two threads don't fetch the same uncached
        // service at once. A null response or an empty routing list leaves no key behind, so such
        // services are fetched again on the next call. The caller gets a copy.
        if (!routingCache.containsKey(serviceId)) {
            synchronized (this) {
                if (!routingCache.containsKey(serviceId)) {
                    this.fetchRouting(serviceId);
                }
            }
        }
        return Lists.newArrayList(routingCache.get(serviceId));
    }

    @Override
    public List<AppRouting> getSubscribedRoutings(String serviceId, Consumer<AppRoutingChangedEvent> consumer) {
        List<AppRouting> routingList = getRoutings(serviceId);
        // computeIfAbsent keeps it to one task per service ID however often it is subscribed. The
        // first run is after 10 seconds, then every getIntervalInSeconds seconds (30 by default).
        // Nothing here cancels the task.
        scheduleFutures.computeIfAbsent(serviceId, key -> scheduledExecutorService.scheduleAtFixedRate(() -> fetchRouting(serviceId),
                10, internalRoutingInfo.getIntervalInSeconds(), TimeUnit.SECONDS));
        consumers.add(consumer);
        return routingList;
    }

    @Override
    public void setApplicationEventPublisher(@NonNull ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    @Override
    public int getOrder() {
        return Ordered.LOWEST_PRECEDENCE - 100;
    }

    private void fetchRouting(String serviceId) {
        AppRoutingResult response = routingClient.fetchRoutings(serviceId);

        if (response != null) {
            long newModify = response.getLastModify();
            // Example: cached 100 and response 100 means a silent overwrite; response 101 goes to
            // handleOnUpdated; no cached value is a first fetch and stays silent. The stored Long
            // is compared with the boxed long by value.
            if (modifyCache.containsKey(serviceId) && !modifyCache.get(serviceId).equals(newModify)) {
                // update
                handleOnUpdated(serviceId, response.getRoutings());
            } else {
                routingCache.replaceValues(serviceId, response.getRoutings());
            }
            // Recorded on every non-null response, whether or not routings changed.
            modifyCache.put(serviceId, newModify);
        }
    }

    private void handleOnUpdated(String serviceId, List<AppRouting> newValue) {
        routingCache.replaceValues(serviceId, newValue);
        // override
        AppRoutingChangedEvent event = new AppRoutingChangedEvent(serviceId, newValue);
        // Needs setApplicationEventPublisher to have run before the first update arrives.
        // Consumers are called after the Spring event is published.
        publisher.publishEvent(event);
        consumers.forEach(it -> it.accept(event));
    }

}
