/*
 * Listener that answers each event of its type by wrapping the cluster metadata in a
 * MetadataRefreshEvent, publishing it, then calling the after hook; the incoming event's content
 * is not read.
 */
package org.zenritec.core.event.metadata;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.lang.NonNull;
import org.zenritec.core.cluster.AppClusterManagement;

public abstract class AbstractClusterMetadataListener<E extends MetadataApplicationEvent> extends AbstractMetadataListener<E> {

    private ApplicationEventPublisher publisher;

    @Override
    public final void onApplicationEvent(@NonNull E event) {
        // The refresh event keeps a copied map, so later changes to the cluster metadata do not
        // reach it.
        MetadataRefreshEvent metadataUpdateEvent = new MetadataRefreshEvent(AppClusterManagement.getClusterMetadata());

        // The publisher must already be set; Spring injects it into ApplicationEventPublisherAware
        // beans before they receive events.
        this.publisher.publishEvent(metadataUpdateEvent);
        afterPublishEvent(event);
    }

    @Override
    public final void setApplicationEventPublisher(@NonNull ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    protected final ApplicationEventPublisher getPublisher() {
        return this.publisher;
    }

    protected void afterPublishEvent(E event) {

    }
}
