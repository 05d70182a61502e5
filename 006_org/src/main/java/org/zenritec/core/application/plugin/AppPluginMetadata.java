/*
 * Plugin metadata whose plugin id and owning app id are kept under reserved double-underscore keys
 * and are read back through the default getters.
 */
package org.zenritec.core.application.plugin;

import org.zenritec.core.application.metadata.GenericMetadata;

/**
 * 应用插件元数据.
 */
public interface AppPluginMetadata extends GenericMetadata {

    /** 插件唯一ID */
    String ID = "__id";

    /** 业务应用ID */
    String APP_ID = "__app_id";

    /**
     * These overrides narrow the return type, so chained adds stay typed as plugin metadata.
     */
    AppPluginMetadata addMetadata(String name, String metadata);

    AppPluginMetadata addMetadataIfAbsent(String name, String metadata);

    default String getId() {
        return getMetadata(ID);
    }

    default String getAppId() {
        return getMetadata(APP_ID);
    }
}
