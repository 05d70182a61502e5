/*
 * Wraps a single metadata instance fixed at construction and hands back that same reference on
 * every call, without copying it.
 */
package org.zenritec.core.application.plugin;

class DefaultInternelAppPluginMetadataProvider implements AppPluginMetadataProvider {

    private final AppPluginMetadata appPluginMetadata;

    public DefaultInternelAppPluginMetadataProvider(AppPluginMetadata appPluginMetadata) {
        this.appPluginMetadata = appPluginMetadata;
    }

    @Override
    public AppPluginMetadata getAppPluginMetadata() {
        return appPluginMetadata;
    }
}
