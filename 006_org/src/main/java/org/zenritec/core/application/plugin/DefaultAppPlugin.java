/*
 * Ignores its own map and returns whatever the given provider supplies.
 */
package org.zenritec.core.application.plugin;

class DefaultAppPlugin extends AbstractAppPlugin {

    @Override
    public AppPluginMetadata getMetadata(AppPluginMetadataProvider provier) {
        return provier.getAppPluginMetadata();
    }
}
