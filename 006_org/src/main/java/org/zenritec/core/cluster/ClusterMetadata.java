/*
 * Metadata for a cluster. Its constructor is protected, so code outside the package and its
 * subclasses create it through newMetadata.
 */
package org.zenritec.core.cluster;

import org.zenritec.core.application.AbstractApplicationMetadata;

/**
 * 集群元数据
 */
public class ClusterMetadata extends AbstractApplicationMetadata {

    private static final long serialVersionUID = 3364712309285402270L;

    protected ClusterMetadata() {
    }

    public static ClusterMetadata newMetadata() {
        return new ClusterMetadata();
    }

}
