/*
 * Lets implementors supply only getAppPluginMetadata, which the generic getMetadata then returns
 * as a GenericMetadata.
 */
package org.zenritec.core.application.plugin;

import org.zenritec.core.application.metadata.GenericMetadata;
import org.zenritec.core.application.metadata.GenericMetadataProvider;

public interface AppPluginMetadataProvider extends GenericMetadataProvider {
    @Override
    default GenericMetadata getMetadata() {
        return getAppPluginMetadata();
    }

    AppPluginMetadata getAppPluginMetadata();
}
