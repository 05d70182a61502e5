/*
 * Holds the identity of one application cluster, its service id, cluster name and environment
 * type, on top of the metadata inherited from AppClusterInfo. Every setter returns this as
 * AppCluster so calls chain; setMetadata is overridden only to narrow its return type, so a chain
 * does not fall back to the parent type.
 */
package org.zenritec.core.cluster;

/**
 * 代表了一个应用集群
 */
public class AppCluster extends AppClusterInfo {

    private static final long serialVersionUID = -7268715919423855909L;

    /**
     * 应用标识
     */
    private String serviceId;

    /**
     * 集群名
     */
    private String clusterName;

    /**
     * 环境类型
     */
    private String envType;

    public String getServiceId() {
        return serviceId;
    }

    public AppCluster setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getClusterName() {
        return clusterName;
    }

    public AppCluster setClusterName(String clusterName) {
        this.clusterName = clusterName;
        return this;
    }

    public String getEnvType() {
        return envType;
    }

    public AppCluster setEnvType(String envType) {
        this.envType = envType;
        return this;
    }

    @Override
    public AppCluster setMetadata(ClusterMetadata metadata) {
        super.setMetadata(metadata);
        return this;
    }
}
