/*
 * Metadata event that keeps its own copy of the given map and hands out that copy.
 */
package org.zenritec.core.event.metadata;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMetadataEvent extends MetadataApplicationEvent implements MetadataEvent {

    private static final long serialVersionUID = -5443601810921791291L;

    /**
     * getMetadata returns this same map, so changes made by callers show in the event.
     */
    Map<String, String> metadata = new HashMap<>();

    /**
     * A null map fails in the superclass constructor, because the map is also the event source.
     */
    public AbstractMetadataEvent(Map<String, String> metadata) {
        super(metadata);
        this.metadata.putAll(metadata);
    }

    @Override
    public Map<String, String> getMetadata() {
        return this.metadata;
    }
}
