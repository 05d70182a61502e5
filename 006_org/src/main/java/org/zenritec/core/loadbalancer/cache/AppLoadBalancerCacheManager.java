package org.zenritec.core.loadbalancer.cache;

import org.springframework.cache.CacheManager;

/**
 * The cache manager that holds the load balancers' instance lists.
 */
public interface AppLoadBalancerCacheManager extends CacheManager {
}
