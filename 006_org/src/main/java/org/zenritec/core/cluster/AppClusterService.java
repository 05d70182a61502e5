package org.zenritec.core.cluster;

/**
 * 应用集群服务，由应用以 Bean 的形式提供，{@link AppClusterServiceProvider} 在首次刷新时将其发布到
 * {@link AppClusterManagement}。
 */
public interface AppClusterService {

    /**
     * @return 当前应用所在的集群
     */
    AppCluster getAppCluster();

}
