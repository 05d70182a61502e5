package org.zenritec.core.cluster;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public class AppClusterInfo implements Serializable {

    private static final long serialVersionUID = 8271867393175985152L;

    /**
     * 集群元数据
     */
    private ClusterMetadata metadata = ClusterMetadata.newMetadata();

    @SuppressWarnings("unchecked")
    public ClusterMetadata getMetadata() {
        return metadata;
    }

    /**
     * 设置元数据，原有元数据会先被清空
     */
    public AppClusterInfo setMetadata(ClusterMetadata metadata) {
        // The old instance is cleared in place, so any other holder of it sees it empty
        // afterwards.
        if (null != this.metadata) {
            this.metadata.clear();
        }
        this.metadata = metadata;
        return this;
    }
}
