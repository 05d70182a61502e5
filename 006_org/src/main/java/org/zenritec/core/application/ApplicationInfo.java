package org.zenritec.core.application;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.zenritec.commons.info.Infos;
import org.zenritec.commons.util.Networks;

/**
 * 描述应用程序信息的类 {@code ApplicationInfo} 定义了应用程序基本属性及方法。
 * <p>
 * 本类为应用程序的定义对象，用于Spring模式Bean类的配置管理， {@linkplain ApplicationInfo} 未实现 {@linkplain AppInstance}
 * 接口。 在通常情况下（非容器化部署），开发者只需要配置如下内容：
 * <ul>
 * <li>应用程序名称</li>
 * <li>应用程序组（所有的组）</li>
 * <li>应用程序模块（如果有）</li>
 * <li>应用程序角色（如有）</li>
 * <li>应用程序平台/集群/环境</li>
 * </ul>
 * 这些信息可称为应用的基本静态信息，部署后基本不会调整。
 * <p>
 * 如单体部署环境（非容器化环境），尽量不要使用 {@code platform,cluster,region,zone} 属性。
 *
 */
public class ApplicationInfo implements Serializable {

    private static final long serialVersionUID = 9034827989210198782L;

    /**
     * 应用程序名称。一个应用程序仅可拥有一个名称，一个名称仅可描述一个运行实例。
     */
    private String name;

    /**
     * 应用程序版本。输出应用程序运行的版本，注意 <em><strong>是运行版本，非服务提供者的版本。</strong></em>
     * <p>
     * 本属性只读，为程序中定义软件包的版本。
     * </p>
     */
    private final String version = Infos.shortReleaseVersion();

    /**
     * 应用程序分组。
     */
    private String group = "default";

    /**
     * 应用程序模块。仅以一个二进制包形式存在的应用程序，此属性可空。
     */
    private String module;

    /**
     * 应用程序或实现模块的平台
     */
    private String platform = AppPlatform.DEFAULT.platform();

    /**
     * 应用程序角色<br>
     * 用于区别应用程序在集群中的不同管理用途角色，如
     * <ul>
     * <li>normal/other - 普通应用，默认角色</li>
     * <li>websocket - WebSocket服务应用</li>
     * <li>gateway - 网关</li>
     * <li>monitor - 运维监控平台</li>
     * <li>guardian - 数据守护平台</li>
     * <li>management - 运维管理端点应用</li>
     * <li>service-orchestration - 服务编排应用</li>
     * <li>preview - 预览服务</li>
     * </ul>
     */
    private String role;

    /**
     * 应用程序实例所属运行时集群，请勿混淆于分布式或容器化集群，可自定义集群名称。
     */
    private String cluster = "unknown";

    /**
     * 定义应用程序实例运行的环境。其中 {@code dev}
     * <p>
     * 开发环境 每个开发人员的本地环境
     * </p>
     * {@code test}
     * <p>
     * 常规测试环境 测试人员的所有项目测试环境
     * </p>
     * {@code benchmark}
     * <p>
     * 性能测试环境 定制的测试环境
     * </p>
     * {@code test1,test2,test3}
     * <p>
     * 测试环境1-3 此环境为定制的独立测试环境，针对某项目，某团队，定制的测试环境
     * </p>
     * {@code abTest}
     * <p>
     * A/B测试环境 对产品功能测试的独立环境
     * </p>
     * {@code gray}
     * <p>
     * 预发布核验环境1 将在正式发布前往此环境进行发布，进行二次核验
     * </p>
     * {@code canary}
     * <p>
     * 预发布核验环境2 金丝雀环境，用于项目风险核验的独立环境
     * </p>
     * {@code blue-green}
     * <p>
     * 预发布核验环境3 用于发布后项目功能核验的独立环境
     * </p>
     * {@code stage}
     * <p>
     * 独立发布阶段环境 用于产品定制版的独立环境配置
     * </p>
     * {@code uat}
     * <p>
     * 用户验收环境 用于用户验收测试的独立环境
     * </p>
     * {@code release}
     * <p>
     * 线上环境
     * </p>
     * {@code ga}
     * <p>
     * (General Availability) 发布候选环境
     * </p>
     * {@code prod}
     * <p>
     * 正式发布的真实生产环境
     * </p>
     * {@code sandbox}
     * <p>
     * 沙箱环境
     * </p>
     */
    private String envType;

    /**
     * 应用程序主机名，默认为本机主机名。
     */
    private String host = Networks.LOCAL_HOSTNAME;

    /**
     * 应用实例的IP地址，默认为本机IP地址。
     */
    private String ipAddress = Networks.LOCAL_ADDRESS_IP;

    /**
     * 运行应用的实例ID（一般定义Docker ID）。 容器化部署及运行环境下，可使用此属性。
     */
    private String instanceId;

    /**
     * 应用节点在运行环境下的所在区域，区域的含义有多种层次含义如按实际地理位置划分、按机房位置划分等， 具体的层次含义由实现决定。
     * 形如 环境-集群-区域-分区-实例。
     */
    private String region;

    /**
     * 应用节点在运行环境及区域下的所在分区。
     */
    private String zone;
    /**
     * 服务提供者ID。
     */
    private String id;

    /**
     * 应用程序访问端口。
     * <p>
     * 此属性不做为必须字段。
     * </p>
     */
    private Integer port;

    /**
     * 运行实例权重。权重为同服务ID所代表的实例有效。
     */
    private Integer weight;

    /**
     * 应用程序环境配置。
     */
    private final ApplicationProfile profiles = new ApplicationProfile();


    /**
     * 应用程序元数据{@linkplain ApplicationInfoMetadata}。一个描述应用程序额外信息的Map对象。
     */
    private final ApplicationInfoMetadata metadata = DefaultApplicationMetadata.newMetadata();

    /**
     * 应用程序配置。
     * <p>此属性通常仅用于读取应用程序在其他地方配置的相关参数，不作为本应用的正常配置。</p>
     */
    private final Map<String, String> props = new HashMap<>();

    public String getName() {
        return name;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public ApplicationInfo setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Fixed when the object is built, from Infos.shortReleaseVersion(). There is no setter, so
     * configuration cannot change it.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Defaults to "default". The platform defaults to AppPlatform.DEFAULT.
     */
    public String getGroup() {
        return group;
    }

    public ApplicationInfo setGroup(String appGroup) {
        this.group = appGroup;
        return this;
    }

    public String getModule() {
        return module;
    }

    public ApplicationInfo setModule(String module) {
        this.module = module;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public ApplicationInfo setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getRole() {
        return role;
    }

    public ApplicationInfo setRole(String role) {
        this.role = role;
        return this;
    }

    /**
     * Defaults to "unknown" rather than null.
     */
    public String getCluster() {
        return cluster;
    }

    public ApplicationInfo setCluster(String cluster) {
        this.cluster = cluster;
        return this;
    }

    public String getEnvType() {
        return envType;
    }

    /**
     * Parses the stored string ignoring case. "Prod" gives PROD. Null, blank or unrecognised
     * strings such as "qa" give null.
     */
    public AppEnvType envType() {
        return AppEnvType.valueOf(getEnvType());
    }

    public ApplicationInfo setEnvType(String envType) {
        this.envType = envType;
        return this;
    }

    /**
     * Defaults to the local host name from Networks, read when the object is built. The IP address
     * defaults the same way.
     */
    public String getHost() {
        return host;
    }

    public ApplicationInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public ApplicationInfo setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public ApplicationInfo setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public String getZone() {
        return zone;
    }

    public ApplicationInfo setZone(String zone) {
        this.zone = zone;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public ApplicationInfo setRegion(String region) {
        this.region = region;
        return this;
    }

    /**
     * The provider ID is kept apart from the name, and nothing here derives one from the other.
     */
    public String getId() {
        return id;
    }

    public ApplicationInfo setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * May stay null, since the port is optional.
     */
    public Integer getPort() {
        return port;
    }

    public ApplicationInfo setPort(Integer port) {
        this.port = port;
        return this;
    }

    /**
     * Null unless set. The weight only compares instances that share a service ID.
     */
    public Integer getWeight() {
        return weight;
    }

    public ApplicationInfo setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Profiles, metadata and props are final with no setters. Callers change the returned live
     * objects in place rather than replacing them.
     */
    public ApplicationProfile getProfiles() {
        return profiles;
    }

    /**
     * Final, so subclasses cannot supply a different metadata object.
     */
    public final ApplicationInfoMetadata getMetadata() {
        return metadata;
    }

    public Map<String, String> getProps() {
        return props;
    }

}
