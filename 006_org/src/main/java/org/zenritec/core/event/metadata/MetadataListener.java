/*
 * Marker for metadata listeners that requires Spring to inject an event publisher.
 */
package org.zenritec.core.event.metadata;

import org.springframework.context.ApplicationEventPublisherAware;

public interface MetadataListener<E extends MetadataEvent> extends ApplicationEventPublisherAware {
}
