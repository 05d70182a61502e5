/*
 * Spring Caffeine cache manager for the load balancer's instance cache, configured from
 * AppLoadBalancerCacheInfo. A non-empty Caffeine spec string takes precedence; otherwise capacity,
 * TTL and soft values are applied through a builder.
 */
package org.zenritec.core.loadbalancer.cache;

import com.github.benmanes.caffeine.cache.Caffeine;

import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.loadbalancer.config.AppLoadBalancerCacheInfo;
import org.zenritec.core.loadbalancer.core.CachingAppInstanceListSupplier;

public class CaffeineAppLoadBalancerCacheManager extends CaffeineCacheManager
        implements AppLoadBalancerCacheManager {

    public CaffeineAppLoadBalancerCacheManager(String cacheName,
                                               AppLoadBalancerCacheInfo loadBalancerCacheInfo) {
        // Passing the name up front fixes the manager to that one cache name instead of creating
        // caches on demand.
        super(cacheName);

        if (Strings.isNotEmpty(loadBalancerCacheInfo.getCaffeine().getSpec())) {
            setCacheSpecification(loadBalancerCacheInfo.getCaffeine().getSpec());
        } else {
            // Soft values let the garbage collector drop cached instance lists under memory
            // pressure, on top of the write-based expiry.
            setCaffeine(Caffeine.newBuilder()
                    .initialCapacity(loadBalancerCacheInfo.getCapacity())
                    .expireAfterWrite(loadBalancerCacheInfo.getTtl()).softValues());
        }
    }

    public CaffeineAppLoadBalancerCacheManager(
            AppLoadBalancerCacheInfo properties) {
        this(CachingAppInstanceListSupplier.SERVICE_INSTANCE_CACHE_NAME, properties);
    }
}
