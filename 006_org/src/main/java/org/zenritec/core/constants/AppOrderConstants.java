/*
 * Groups the order values that rank startup components within each group; sorted ascending, as
 * with Spring's Ordered, smaller values come first. APP_CONTEXT_LOAD_ORDER is Integer.MIN_VALUE +
 * 10000, far ahead of default-ordered beans. INTERNAL_ORDER is Integer.MAX_VALUE and LOCAL_ORDER
 * sits 100 below it, so local comes before internal, and both follow EUREKA 1000, NACOS 900 and
 * the cloud orders 1 and 0. In PropertySourceLocatorOrder, COMPOSITE sorts last, after RULE 5000,
 * APOLLO 100, the Kubernetes pair at 20 and 21, ZOOKEEEPER 5 and SPRING_CLOUD_CONFIG 0.
 */
package org.zenritec.core.constants;

import org.springframework.core.Ordered;

/**
 * The order of Bean initialization
 *
 */
public interface AppOrderConstants {


    /**
     * Each value is an offset from RULE_ORDER, so changing it shifts the whole group. With
     * RULE_ORDER at 0 the sequence is rule 0, cluster 1, routing 10, breaker 20 and load balancer
     * 35.
     */
    interface BootstrapOrder {

        /**
         * RULE_ORDER
         */
        Integer RULE_ORDER = 0;
        /**
         * CLUSTER_ORDER
         */
        Integer CLUSTER_ORDER = RULE_ORDER + 1;
        /**
         * ROUTING_ORDER
         */
        Integer ROUTING_ORDER = RULE_ORDER + 10;
        /**
         * BREAKER_ORDER
         */
        Integer BREAKER_ORDER = RULE_ORDER + 20;
        /**
         * LOAD_BALANCER_ORDER
         */
        Integer LOAD_BALANCER_ORDER = RULE_ORDER + 35;
    }

    /**
     * Initializes the Bean handler
     */
    interface AppContextInitializerOrder {

        /**
         * APP_CONTEXT_LOAD_ORDER
         */
        Integer APP_CONTEXT_LOAD_ORDER = Ordered.HIGHEST_PRECEDENCE + 10000;
    }

    /**
     * Internal Bean load handler
     */
    interface AppContextLoaderOrder {

        /**
         * INTERNAL_ORDER
         */
        Integer INTERNAL_ORDER = Ordered.LOWEST_PRECEDENCE;

        /**
         * LOCAL_ORDER
         */
        Integer LOCAL_ORDER = INTERNAL_ORDER - 100;

        /**
         * EUREKA_ORDER
         */
        Integer EUREKA_ORDER = 1000;

        /**
         * NACOS_ORDER
         */
        Integer NACOS_ORDER = 900;

        /**
         * PRIVATE_CLOUD_ORDER
         */
        Integer PRIVATE_CLOUD_ORDER = 1;

        /**
         * CLOUD_NATIVE_ORDER
         */
        Integer CLOUD_NATIVE_ORDER = 0;
    }


    /**
     * Load the listener order of the configuration information
     */
    interface PropertySourceLocatorOrder {

        /**
         * COMPOSITE
         */
        int COMPOSITE = Ordered.LOWEST_PRECEDENCE;

        /**
         * RULE
         */
        int RULE = 5000;

        /**
         * APOLLO
         */
        int APOLLO = 100;

        /**
         * KUBERNETES_SECRETS
         */
        int KUBERNETES_SECRETS = 21;

        /**
         * KUBERNETES
         */
        int KUBERNETES = 20;

        /**
         * ZOOKEEEPER
         */
        int ZOOKEEEPER = 5;

        /**
         * SPRING_CLOUD_CONFIG
         */
        int SPRING_CLOUD_CONFIG = 0;
    }


    /**
     * Handlers rank NACOS 0, ZOOKEEPER 1 and APOLLO 2, with FILE at 99 after all three.
     */
    interface ConfHandlerOrder {

        /**
         * NACOS
         */
        int NACOS = 0;

        /**
         * ZOOKEEPER
         */
        int ZOOKEEPER = 1;

        /**
         * APOLLO
         */
        int APOLLO = 2;

        /**
         * FILE
         */
        int FILE = 99;


    }

}
