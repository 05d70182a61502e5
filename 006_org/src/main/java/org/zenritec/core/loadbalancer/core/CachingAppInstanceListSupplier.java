/*
 * On each subscription, returns the cached list for the service id if there is one. Otherwise it
 * asks the delegate and caches the delegate's first list.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.List;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;

/**
 * Keeps the delegate's instance list in a cache, keyed by service id.
 */
public class CachingAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    public static final String SERVICE_INSTANCE_CACHE_NAME = "AppLoadBalancerCache";

    private final Cache cache;

    public CachingAppInstanceListSupplier(AppInstanceListSupplier delegate, CacheManager cacheManager) {
        super(delegate);
        this.cache = cacheManager.getCache(SERVICE_INSTANCE_CACHE_NAME);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Flux<List<AppInstance>> get() {
        // The defer makes the cache lookup happen on every subscription, not once when get() is
        // called.
        return Flux.defer(() -> {
            List<AppInstance> cached = this.cache.get(getServiceId(), List.class);
            if (cached != null) {
                return Flux.just(cached);
            }
            // take(1) means only the delegate's first list is emitted and stored, and an empty
            // list is cached like any other. A delegate that emits nothing leaves the cache
            // unchanged and the result empty.
            return getDelegate().get().take(1).doOnNext(instances -> this.cache.put(getServiceId(), instances));
        });
    }
}
