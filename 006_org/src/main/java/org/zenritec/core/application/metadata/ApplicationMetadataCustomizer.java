/*
 * Callback that adds or changes entries in the shared application metadata map.
 */
package org.zenritec.core.application.metadata;

import java.util.Map;

public interface ApplicationMetadataCustomizer {
    void addMetadata(Map<String, String> metadata);
}
