/*
 * Declares a hook that receives the cluster service and its application context, ordered by
 * getOrder.
 */
package org.zenritec.core.cluster;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;

/**
 * 集群服务定制器，{@link AppClusterServiceProvider} 在首次刷新时依次调用。
 */
public interface AppClusterCustomizer extends Ordered {

    void customize(AppClusterService clusterService, ConfigurableApplicationContext applicationContext);

}
