/*
 * Cluster metadata listener for AppRefreshEvent that uses the inherited behaviour unchanged.
 */
package org.zenritec.core.event.metadata;

import org.zenritec.core.event.context.AppRefreshEvent;

public class DefaultClusterMetadataListener extends AbstractClusterMetadataListener<AppRefreshEvent> {
}
