/*
 * Contract for events that expose their metadata as a map from string keys to string values.
 */
package org.zenritec.core.event.metadata;

import java.util.Map;

public interface MetadataEvent {
    Map<String, String> getMetadata();
}
