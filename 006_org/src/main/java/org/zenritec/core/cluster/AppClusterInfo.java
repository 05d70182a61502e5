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
     * 设置元数据，原有元数据（若不是同一个对象）会先被清空
     */
    public AppClusterInfo setMetadata(ClusterMetadata metadata) {
        // The old instance is cleared in place, so any other holder of it sees it empty
        // afterwards; the same instance passed back is kept as it is.
        if (null != this.metadata && this.metadata != metadata) {
            this.metadata.clear();
        }
        this.metadata = metadata;
        return this;
    }
}
