/*
 * Static access point to the application's AppClusterService, kept in a shared Holder that stays
 * empty until set is called, in this code by AppClusterServiceProvider on context refresh.
 * getClusterMetadata reads the cluster's metadata through that service and falls back to a shared
 * empty constant. A separate helper binds cluster metadata straight from the Spring Environment.
 */
package org.zenritec.core.cluster;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.ApplicationInfoMetadata;

public class AppClusterManagement {

    static Holder<AppClusterService> clusterServiceHolder = new Holder<>();

    public static AppClusterService get() {
        return clusterServiceHolder.get();
    }

    public static void set(AppClusterService clusterService) {
        clusterServiceHolder.set(clusterService);
    }

    /**
     * 获取集群元数据
     */
    public static ApplicationInfoMetadata getClusterMetadata() {
        AppClusterService clusterService = clusterServiceHolder.get();
        if (null != clusterService) {
            AppCluster cluster = clusterServiceHolder.get().getAppCluster();
            if (cluster != null && cluster.getMetadata() != null) {
                return cluster.getMetadata();
            }
        }
        // Reached when no service is set yet, the service has no cluster, or the cluster's
        // metadata is null.
        return ApplicationInfoMetadata.EMPTY_METADATA;
    }

    /**
     * 从环境中获取集群metadata
     */
    public static Map<String, String> getClusterMetadataFromEnvironment(Environment environment) {
        // If nothing is bound under the prefix, a new empty mutable map is returned, so the result
        // is not null.
        return Binder.get(environment)
                     .bind(SystemPropertiesConstants.Zodiac.SPRING_CLUSTER_METADATA, Bindable.mapOf(String.class, String.class))
                     .orElse(new HashMap<>());
    }
}
