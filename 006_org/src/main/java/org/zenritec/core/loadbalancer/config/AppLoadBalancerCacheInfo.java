package org.zenritec.core.loadbalancer.config;

import java.time.Duration;

/**
 * Settings of the cache of service instances used by the load balancers.
 */
public class AppLoadBalancerCacheInfo {

    /**
     * Time to live of a cached instance list.
     */
    private Duration ttl = Duration.ofSeconds(35);

    /**
     * Initial capacity of the cache.
     */
    private int capacity = 256;

    private final Caffeine caffeine = new Caffeine();

    public Duration getTtl() {
        return this.ttl;
    }

    public AppLoadBalancerCacheInfo setTtl(Duration ttl) {
        this.ttl = ttl;
        return this;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public AppLoadBalancerCacheInfo setCapacity(int capacity) {
        this.capacity = capacity;
        return this;
    }

    public Caffeine getCaffeine() {
        return this.caffeine;
    }

    public static class Caffeine {

        /**
         * A Caffeine spec string; when set it takes the place of ttl and capacity.
         */
        private String spec = "";

        public String getSpec() {
            return this.spec;
        }

        public Caffeine setSpec(String spec) {
            this.spec = spec;
            return this;
        }
    }
}
