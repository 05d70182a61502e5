/*
 * Map-based metadata whose typed getters all go through getMetadata with the double-underscore
 * keys below. The default getMetadata returns null and the two-argument form returns its default,
 * so an implementation must override both for the getters to see the map's contents. For example,
 * getGroup() yields "default" unless an override finds a value under "__group". The number getters
 * parse the string values.
 */
package org.zenritec.core.application.metadata;

import java.util.Map;

/**
 * 底层架构元数据描述接口.
 * <p>
 * 描述包含：应用元数据、应用插件元数据、服务元数据等.
 * </p>
 */
public interface GenericMetadata extends Map<String, String> {

    /** 唯一服务ID */
    String SERVICE_ID = "__service_id";

    /** 权重值 */
    String WEIGHT = "__weight";

    /** 部署的可用区 */
    String ZONE = "__zone";

    /** 地区 */
    String REGION = "__region";

    /** 环境类型：开发环境、测试环境、生产环境 */
    String ENV_TYPE = "__env_type";

    /** 实例分组 */
    String GROUP = "__group";

    /** 角色 */
    String ROLE = "__role";

    /** 实例ID */
    String INSTANCE_ID = "__instance_id";

    /** 版本号 */
    String VERSION = "__version";

    /** 主机 */
    String HOST = "__host";

    /** 端口 */
    String PORT = "__port";

    /** ip地址 */
    String IP_ADDRESS = "__ip_address";

    /** 监听平台 */
    String PLATFORM = "__platform";

    /* meta extend function */
    default String getMetadata(String name) {
        return null;
    }

    /* meta extend function */
    default String getMetadata(String name, String defaultValue) {
        return defaultValue;
    }

    default String getServiceId() {
        return getMetadata(SERVICE_ID);
    }

    default String getWeight() {
        return getMetadata(WEIGHT);
    }

    default Integer getWeightNumber() {
        String _weight = getWeight();
        // A missing weight gives null rather than zero. A non-numeric value such as "high" makes
        // Integer.valueOf throw NumberFormatException.
        return null != _weight ? Integer.valueOf(_weight) : null;
    }

    default String getZone() {
        return getMetadata(ZONE);
    }

    default String getRegion() {
        return getMetadata(REGION);
    }

    default String getEnvType() {
        return getMetadata(ENV_TYPE);
    }

    default String getInstanceId() {
        return getMetadata(INSTANCE_ID);
    }

    default String geVersion() {
        return getMetadata(VERSION);
    }

    default String getHost() {
        return getMetadata(HOST);
    }

    default String getVersion() {
        return getMetadata(VERSION);
    }

    default String getPort() {
        return getMetadata(PORT);
    }

    default Integer getPortNumber() {
        String _port = getPort();
        // Same parsing as the weight: "8080" gives 8080, an absent port gives null, and a
        // non-numeric port throws.
        return null != _port ? Integer.valueOf(_port) : null;
    }

    default String getIpAddress() {
        return getMetadata(IP_ADDRESS);
    }

    default String getGroup() {
        // Used when no group is stored, so callers get "default" rather than null.
        return getGroup("default");
    }

    default String getGroup(String defaultValue) {
        return getMetadata(GROUP, defaultValue);
    }
}
