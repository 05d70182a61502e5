/*
 * Cluster metadata listener bound to AppRefreshEvent, with all behaviour inherited.
 */
package org.zenritec.core.event.metadata;

import org.zenritec.core.event.context.AppRefreshEvent;

public class AppClusterMetadataListener extends AbstractClusterMetadataListener<AppRefreshEvent> {
}
