package org.zenritec.core.application;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.zenritec.commons.model.Weighted;
import org.zenritec.commons.util.ProtocolScheme;

/**
 * 描述应用程序实例信息的接口 {@linkplain AppInstance} 定义了应用程序实例信息的基本属性及方法。
 * <p>
 * 应用程序的运行实例信息，应实现此接口。 需要注意的是， {@linkplain AppInstance} 中定义的属性特指应用程序的基本实例，即应用程序的IPv4/IPv6网络地址信息。 如若要定义其他的如容器等部件的实例信息，请自行扩展。
 *
 */
public interface AppInstance extends Weighted {

    /**
     * setServerPort here returns null rather than an instance, so chained calls on EMPTY get null
     * back. Instance ID and version still come from the interface defaults.
     */
    AppInstance EMPTY = new AppInstance() {

        @Override
        public Integer getWeight() {
            return null;
        }

        @Override
        public AppInstance setServerPort(Integer port) {
            return null;
        }

        @Override
        public String getZone() {
            return null;
        }

        @Override
        public String getRegion() {
            return null;
        }

        @Override
        public String getIpAddress() {
            return null;
        }

        @Override
        public String getEnvType() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public String getCluster() {
            return null;
        }

        @Override
        public URI getAppUri() {
            return null;
        }

        @Override
        public String getAppServiceId() {
            return null;
        }

        @Override
        public Integer getAppPort() {
            return -1;
        }

        @Override
        public ApplicationInfoMetadata getAppMetadata() {
            return ApplicationInfoMetadata.EMPTY_METADATA;
        }

        @Override
        public String getAppHost() {
            return null;
        }

        @Override
        public String getAppGroup() {
            return null;
        }

        @Override
        public String getModule() {
            return null;
        }
    };

    /**
     * 获取应用程序服务标识符
     */
    String getAppServiceId();

    /**
     * 获取应用程序实例标识符，默认返回值null，需要覆盖此方法 提供运行时实例的ID。如无覆盖，一般认为非容器化环境下应用无需提供此信息。 如存在Docker ID、Kubernetes Pod ID等应当实现此ID的返回，便于运行时与容器对应关系查找。
     */
    default String getAppInstanceId() {
        return null;
    }

    /**
     * 获取应用程序地址
     */
    String getAppHost();

    /**
     * 获取应用程序端口
     */
    Integer getAppPort();

    /**
     * 获取是否安全端口(如https)， 默认返回值false，如有实现，请覆盖此方法
     */
    default boolean isAppSecure() {
        return false;
    }

    /**
     * 获取应用程序协议类型，默认根据 {@link #isAppSecure()} 返回 HTTPS 或 HTTP
     */
    default ProtocolScheme getAppScheme() {
        // Implementations that override only isAppSecure get the matching scheme both here and in
        // createAppUri.
        return isAppSecure() ? ProtocolScheme.HTTPS : ProtocolScheme.HTTP;
    }

    /**
     * 获取应用程序URI
     */
    URI getAppUri();

    /**
     * 获取应用程序所属组
     */
    String getAppGroup();

    /**
     * 获取应用程序所属模块。在一个应用输出单一二进制包时，该属性可空。
     */
    String getModule();

    /**
     * 当前实例所在区域。区域的含义有多种层次含义如按实际地理位置划分、按机房位置划分等， 具体的层次含义由实现决定。 形如 环境-集群-区域-分区-实例。
     */
    String getRegion();

    /**
     * 当前实例所在分区。分区的含义有多种层次含义如按实际地理位置划分、按机房位置划分等， 具体的层次含义由实现决定。 形如 环境-集群-区域-分区-实例。
     */
    String getZone();

    /**
     * 当前实例所在运行环境的集群，可用于标识某一区域、分区等范围内的服务提供者。
     */
    String getCluster();

    /**
     * 当前实例所在的运行环境。常用的运行环境有dev,test,uat,gray,canary,prod等
     */
    String getEnvType();

    /**
     * 获取应用程序的版本信息。默认值为0.0.0
     */
    default String getVersion() {
        return "0.0.0";
    }

    /**
     * 获取应用程序IP地址
     */
    String getIpAddress();

    /**
     * 获取应用程序描述信息
     */
    String getDescription();

    /**
     * 获取服务提供者独自所属的元数据
     */
    ApplicationInfoMetadata getAppMetadata();

    /**
     * 初始化元数据.<br>
     * 将实例的基本属性以 __ 开始的键写入元数据。
     */
    default void initMetadata() {
        // Each call writes the current values again, replacing earlier entries with the same keys.
        // The weight goes through String.valueOf, so a null weight is stored as the text "null".
        ApplicationInfoMetadata metadata = getAppMetadata();
        metadata
            .addMetadata("__service_id", getAppServiceId())
            .addMetadata("__weight", String.valueOf(getWeight()))
            .addMetadata("__module", getModule())
            .addMetadata("__cluster", getCluster())
            .addMetadata("__zone", getZone())
            .addMetadata("__region", getRegion())
            .addMetadata("__env_type", getEnvType())
            .addMetadata("__instance_id", getAppInstanceId())
            .addMetadata("__version", getVersion())
            .addMetadata("__host", getAppHost())
            .addMetadata("__ip_address", getIpAddress());
    }

    /**
     * 根据实例生成应用程序节点的URI地址信息
     *
     * @param appInstance 应用程序实例信息
     * @return 返回节点的URI信息
     */
    static URI createAppUri(AppInstance appInstance) {
        String scheme = appInstance.getAppScheme().scheme();
        // An IPv6 address is put in brackets, so the URI reads its host and port.
        String format = StringUtils.contains(appInstance.getIpAddress(), ':') ? "%s://[%s]:%s" : "%s://%s:%s";
        String uri = String.format(format, scheme, appInstance.getIpAddress(), appInstance.getAppPort());
        return URI.create(uri);
    }

    /**
     * 设置服务端口号
     *
     * @param port 服务端口号
     */
    AppInstance setServerPort(Integer port);

}
