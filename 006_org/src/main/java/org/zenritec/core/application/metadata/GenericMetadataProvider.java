/*
 * Supplies a GenericMetadata view to callers.
 */
package org.zenritec.core.application.metadata;

public interface GenericMetadataProvider {
    GenericMetadata getMetadata();
}
