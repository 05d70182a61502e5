/*
 * Base Spring event for metadata; it passes the source through and leaves getMetadata to
 * subclasses.
 */
package org.zenritec.core.event.metadata;

import org.springframework.context.ApplicationEvent;

public abstract class MetadataApplicationEvent extends ApplicationEvent implements MetadataEvent {

    private static final long serialVersionUID = -9049904412629853913L;

    public MetadataApplicationEvent(Object source) {
        super(source);
    }

}
