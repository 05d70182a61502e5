package org.zenritec.core.application.plugin;

import org.zenritec.commons.model.Weighted;

/**
 * Zodiac应用插件.
 *
 * @see org.springframework.cloud.client.discovery.DiscoveryClient
 */
public interface AppPlugin extends Weighted {

    /**
     * app插件唯一ID.
     */
    String getId();

    /**
     * 应用实例分组名称.
     */
    String getAppGroup();

    /**
     * 业务应用ID.
     */
    String getAppId();

    /**
     * 应用下具体的服务唯一ID.
     */
    String getAppServiceId();

    /**
     * 应用服务主机.
     */
    String getAppHost();

    /**
     * 应用服务主机端口.
     */
    Integer getAppPort();

    /**
     * 获取应用版本号.
     */
    String getVersion();

    /**
     * 插件实例地区，指定该插件所在的地区.
     *
     * @return 地区
     */
    String getRegion();

    /**
     * 获取插件所在服务环境类型.
     */
    String getEnvType();

    /**
     * 获取插件所在可用域.
     */
    String getZone();

    /**
     * 获取插件信息.
     * 
     * @param prePluginInfo 前置插件信息
     */
    String getPluginInfo(String prePluginInfo);

    /**
     * 获取插件底层元数据描述信息.
     */
    AppPluginMetadata getMetadata();

    /**
     * 获取应用元数据, 作用：服务元数据-->底层架构元数据.
     * 
     * @param provier 应用元数据提供者
     */
    AppPluginMetadata getMetadata(AppPluginMetadataProvider provier);
}
