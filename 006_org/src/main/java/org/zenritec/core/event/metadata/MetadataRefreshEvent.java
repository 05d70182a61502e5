/*
 * Metadata event announcing refreshed metadata; it adds only an alias for the stored map.
 */
package org.zenritec.core.event.metadata;

import java.util.Map;

public class MetadataRefreshEvent extends AbstractMetadataEvent {

    private static final long serialVersionUID = -8646312758940209889L;

    public MetadataRefreshEvent(Map<String, String> metadata) {
        super(metadata);
    }

    /**
     * Retrieves the changes.
     *
     * @return the changes
     */
    public Map<String, String> getRefreshed() {
        // Returns the same mutable map as getMetadata, not another copy.
        return getMetadata();
    }

}
