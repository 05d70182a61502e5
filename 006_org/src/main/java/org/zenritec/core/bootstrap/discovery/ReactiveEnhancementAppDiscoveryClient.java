/*
 * Wraps a composite reactive discovery client so that instance lookups pass through an interceptor
 * and an optional mixed discovery strategy. Until the ApplicationReadyEvent arrives, the
 * interceptor is EMPTY and no strategy is set, so lookups fall back to the parent composite's
 * per-client selection. onEvent then fetches the strategy bean and wraps any interceptor bean, or
 * EMPTY, in a strategy-aware interceptor. getInstances consults the interceptor first, builds the
 * instances, merges in whatever the interceptor supplied, and lets the interceptor post-process
 * the result. The getAll, getZone and getNative helpers go straight to the wrapped client and
 * bypass the interceptor.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.Map;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.composite.reactive.ReactiveCompositeAppDiscoveryClient;

import reactor.core.publisher.Flux;

/**
 * 增强型的响应式发现客户端。
 */
public class ReactiveEnhancementAppDiscoveryClient extends ReactiveCompositeAppDiscoveryClient {

    /**
     * The wrapped client. Its client list is also passed to the parent constructor, so both
     * objects share the same list.
     */
    private ReactiveCompositeAppDiscoveryClient discoveryClient;
    private ReactiveAppDiscoveryClientInterceptor interceptor;
    /**
     * Null until onEvent runs; getEnhancementAppInstances treats null the same as a strategy that
     * is not mixed.
     */
    private AppDiscoveryStrategyInfo discoveryStrategy;
    private AppContext appContext;

    /**
     * Instantiates a new Reactive enhancement app discovery client.
     *
     * @param discoveryClient the discovery client
     * @param appContext the context
     */
    public ReactiveEnhancementAppDiscoveryClient(ReactiveCompositeAppDiscoveryClient discoveryClient,
                                                  AppContext appContext) {
        super(discoveryClient.getDiscoveryClients());
        this.discoveryClient = discoveryClient;
        this.interceptor = ReactiveAppDiscoveryClientInterceptor.EMPTY;
        this.appContext = appContext;
    }

    @Override
    public String description() {
        return "Enhancement Composite Reactive Application Discovery Client";
    }


    /**
     * When beforeGetInstance returns false, the result is whatever the interceptor put into the
     * holder, and neither the strategy lookup nor afterGetInstance runs.
     */
    @Override
    public Flux<AppInstance> getInstances(String serviceId) {
        Holder<Flux<AppInstance>> holder = new Holder<>();
        //执行实现的拦截行为。
        if (interceptor.beforeGetInstance(serviceId, holder)) {
            // 根据路由策略获取实例。
            // 如果策略为混合策略，则返回全量的服务。
            Flux<AppInstance> serviceInstances = getEnhancementAppInstances(serviceId);
            if (holder.isHolded()){
                //拦截器已提供实例时合并。
                serviceInstances = Flux.merge(serviceInstances, holder.get());
            }
            holder.set(interceptor.afterGetInstance(serviceId, serviceInstances));
        }
        return holder.get();
    }

    @Override
    public Flux<String> getServices() {
        return super.getServices();
    }

    @EventListener
    public void onEvent(@NonNull ApplicationReadyEvent applicationReadyEvent) {

        ApplicationContext applicationContext = applicationReadyEvent.getApplicationContext();
        ObjectProvider<ReactiveAppDiscoveryClientInterceptor> provider = applicationContext.getBeanProvider(
            ReactiveAppDiscoveryClientInterceptor.class);
        ReactiveAppDiscoveryClientInterceptor discoveryClientInterceptor = provider.getIfAvailable();
        // getBean fails at startup if no AppDiscoveryStrategyInfo bean exists, while the
        // interceptor is optional through getIfAvailable. Either way the final interceptor is a
        // strategy-aware wrapper, never the bare EMPTY.
        discoveryStrategy = applicationContext.getBean(AppDiscoveryStrategyInfo.class);

        if (discoveryClientInterceptor != null) {
            log.info("load discovery client interceptor:{}", discoveryClientInterceptor.getClass().getName());
            interceptor = new ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor(discoveryClientInterceptor,
                    discoveryStrategy, appContext);
        } else {
            //返回EMPTY拦截器，其中 beforeGetInstance()方法永远返回true。
            interceptor = new ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor(
                    ReactiveAppDiscoveryClientInterceptor.EMPTY, discoveryStrategy, appContext);
        }
    }

    /**
     * 获取全部的实例。
     * @param serviceId 服务id。
     * @return 实例列表。
     */
    public Flux<AppInstance> getAllAppInstances(String serviceId) {
        return discoveryClient.getInstances(serviceId);
    }

    /**
     * 获取原始的注册中心客户端。
     * @return 注册中心客户端。
     */
    public ReactiveAppDiscoveryClient getNativeDiscoveryClient() {
        return discoveryClient;
    }

    /**
     * 获取相同区域的实例。
     * @param serviceId 服务id。
     * @return 实例列表。
     */
    public Flux<AppInstance> getZoneAppInstances(String serviceId) {
        // Instances without a "__zone" entry fall back to "", so they pass only when
        // AppContext.getZone() also returns that. The metadata value is the receiver of equals, so
        // a null zone matches nothing.
        return discoveryClient.getInstances(serviceId)
            .filter(it -> it.getAppMetadata().getOrDefault("__zone", "").equals(AppContext.getZone()));
    }

    private Flux<AppInstance> getEnhancementAppInstances(String serviceId) {
        if (discoveryStrategy != null && discoveryStrategy.isDiscoveryMixed()) {
            /*
              getInstances返回为Flux，是异步的。
              因此各注册中心的实例依次取完后，才在订阅时合并到一个Map中。
             */
            Flux<AppInstance> instances = Flux.empty();
            for (ReactiveAppDiscoveryClient client : getDiscoveryClients()) {
                instances = instances.concatWith(client.getInstances(serviceId));
            }
            // collectMap keys by instance id, so a later client's instance replaces an earlier one
            // with the same id. For example, client A yielding x and y and client B yielding y and
            // z give three instances, with y taken from B. Nothing is emitted until every client's
            // flux completes.
            return instances.collectMap(AppInstance::getAppInstanceId).flatMapIterable(Map::values);
        } else {
            return super.getInstances(serviceId);
        }
    }
}
