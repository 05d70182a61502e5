/*
 * Template listener for metadata events: onApplicationEvent first obtains metadata from the event,
 * then processes it, then runs the after hook. Spring injects the publisher, which subclasses
 * reach through getPublisher.
 */
package org.zenritec.core.event.metadata;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.lang.NonNull;
import org.zenritec.core.application.ApplicationInfoMetadata;

public abstract class AbstractApplicationMetadataListener<E extends MetadataApplicationEvent> extends AbstractMetadataListener<E> {

    private ApplicationEventPublisher publisher;

    @Override
    public final void onApplicationEvent(@NonNull E event) {
        ApplicationInfoMetadata metadata = obtainMetadataEvent(event);
        processMetadata(event, metadata);
        afterPublishEvent(event);
    }

    @Override
    public final void setApplicationEventPublisher(@NonNull ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    protected final ApplicationEventPublisher getPublisher() {
        return this.publisher;
    }

    /**
     * Empty by default; it runs after processing, for each event handled.
     */
    protected void afterPublishEvent(E event) {

    }

    protected abstract ApplicationInfoMetadata obtainMetadataEvent(E event);

    protected abstract void processMetadata(E event, ApplicationInfoMetadata metadata);
}
