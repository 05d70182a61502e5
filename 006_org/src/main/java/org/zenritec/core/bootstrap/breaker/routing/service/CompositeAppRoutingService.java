/*
 * Merges several OrderedAppRoutingService sources into one, in ascending getOrder. getRoutings
 * concatenates every source's non-empty list in that order. getSubscribedRoutings always
 * subscribes the first source, and later sources only when their isOverrideMultiple is false. Each
 * subscribed source gets onChangedConsumer, which re-reads all sources and publishes a new
 * AppRoutingChangedEvent. onApplicationEvent then hands such events to every consumer that callers
 * have registered.
 */
package org.zenritec.core.bootstrap.breaker.routing.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.lang.NonNull;
import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

/**
 * <p>
 * {@link AppRoutingService} 配置管理组合类，目的是先去某处获取，再去某处获取
 */
public class CompositeAppRoutingService implements AppRoutingService, ApplicationEventPublisherAware,
        ApplicationListener<AppRoutingChangedEvent> {

    /**
     * Stays null if the constructor receives null.
     */
    private List<OrderedAppRoutingService> routingServices;

    private ApplicationEventPublisher publisher;

    private List<Consumer<AppRoutingChangedEvent>> consumers;

    /**
     * Instead of forwarding the changed list, this re-aggregates all sources, so the published
     * event carries the combined routings. The publisher must already be set.
     */
    private Consumer<AppRoutingChangedEvent> onChangedConsumer = changedEvent -> {
        String serviceId = changedEvent.getServiceId();
        List<AppRouting> routingList = getRoutings(serviceId);
        AppRoutingChangedEvent event = new AppRoutingChangedEvent(serviceId, routingList);
        publisher.publishEvent(event);
    };

    /**
     * <p>
     * Constructor
     *
     * @param routingServices RoutingService 配置抓取服务
     */
    public CompositeAppRoutingService(List<OrderedAppRoutingService> routingServices) {
        if (routingServices != null) {
            // For example, orders 0 (mock), LOWEST_PRECEDENCE - 100 (internal) and
            // LOWEST_PRECEDENCE (no-op) sort into that sequence, so the mock's routings come
            // first.
            this.routingServices = routingServices.stream().sorted(Comparator.comparingInt(Ordered::getOrder)).collect(Collectors.toList());
        }
        this.consumers = new CopyOnWriteArrayList<>();
    }

    /**
     * @see AppRoutingService#getRoutings(String)
     */
    @Override
    public List<AppRouting> getRoutings(String serviceId) {
        List<AppRouting> routingList = new ArrayList<>();
        for (AppRoutingService routingService : routingServices) {
            List<AppRouting> routings = routingService.getRoutings(serviceId);
            if (routings != null && !routings.isEmpty()) {
                routingList.addAll(routings);
            }
        }
        return routingList;
    }

    /**
     * @see AppRoutingService#getSubscribedRoutings(String, Consumer)
     */
    @Override
    public List<AppRouting> getSubscribedRoutings(String serviceId, Consumer<AppRoutingChangedEvent> consumer) {
        List<AppRouting> routingList = new ArrayList<>();
        int i = 0;
        for (AppRoutingService routingService : routingServices) {
            // With the default isOverrideMultiple of true, only index 0 is consulted; sources
            // [mock, internal, no-op] yield just the mock's list, and only the mock is subscribed.
            if (i == 0 || !routingService.isOverrideMultiple()) {
                List<AppRouting> routings = routingService.getSubscribedRoutings(serviceId, onChangedConsumer);
                if (routings != null && !routings.isEmpty()) {
                    routingList.addAll(routings);
                }
            }
            i++;
        }
        // A consumer is added on every call, duplicates included. The copy-on-write list lets
        // events be delivered while new subscribers are being added.
        consumers.add(consumer);
        return routingList;
    }

    @Override
    public void setApplicationEventPublisher(@NonNull ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    @Override
    public void onApplicationEvent(@NonNull AppRoutingChangedEvent routingChangedEvent) {
        for (Consumer<AppRoutingChangedEvent> consumer : consumers) {
            consumer.accept(routingChangedEvent);
        }
    }

}
