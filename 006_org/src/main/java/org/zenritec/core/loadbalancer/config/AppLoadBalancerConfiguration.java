/*
 * Registers the factory that creates each load balancer client's context from the specification
 * beans. It also binds the cache settings under CACHE_PREFIX and builds a Caffeine-backed cache
 * manager from them. The cache manager depends on the bound AppLoadBalancerCacheInfo bean, so it
 * is created with the values already bound.
 */
package org.zenritec.core.loadbalancer.config;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zenritec.core.loadbalancer.annotation.AppLoadBalancerClientSpecification;
import org.zenritec.core.loadbalancer.cache.AppLoadBalancerCacheManager;
import org.zenritec.core.loadbalancer.cache.CaffeineAppLoadBalancerCacheManager;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;

/**
 * The load balancer client factory, with the client specifications found in the context, and the
 * cache of instance lists (spring.bootstrap.loadbalancer.cache).
 */
@Configuration(proxyBeanMethods = false)
public class AppLoadBalancerConfiguration {

    /**
     * Binds ttl, capacity and caffeine.spec onto AppLoadBalancerCacheInfo.
     */
    public static final String CACHE_PREFIX = "spring.bootstrap.loadbalancer.cache";

    @Bean
    @ConditionalOnMissingBean
    public AppLoadBalancerClientFactory appLoadBalancerClientFactory(
            ObjectProvider<List<AppLoadBalancerClientSpecification>> specifications) {
        AppLoadBalancerClientFactory clientFactory = new AppLoadBalancerClientFactory();
        // Without any specification beans the factory gets an empty list rather than null.
        clientFactory.setConfigurations(specifications.getIfAvailable(Collections::emptyList));
        return clientFactory;
    }

    /**
     * Properties are bound onto the returned object, and fields without a property keep their
     * defaults (35 seconds, 256).
     */
    @Bean
    @ConfigurationProperties(CACHE_PREFIX)
    public AppLoadBalancerCacheInfo appLoadBalancerCacheInfo() {
        return new AppLoadBalancerCacheInfo();
    }

    /**
     * Any other AppLoadBalancerCacheManager bean takes the place of this one.
     */
    @Bean
    @ConditionalOnMissingBean
    public AppLoadBalancerCacheManager appLoadBalancerCacheManager(AppLoadBalancerCacheInfo appLoadBalancerCacheInfo) {
        return new CaffeineAppLoadBalancerCacheManager(appLoadBalancerCacheInfo);
    }
}
