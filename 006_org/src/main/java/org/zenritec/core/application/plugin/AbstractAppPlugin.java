/*
 * Base plugin whose values come from two places: fields set through the chaining setters, and the
 * plugin's own metadata map. Each getter passes both to a Strings or Numbers helper that picks one
 * of them. getPluginInfo builds a one-line description from those getters, and getId and getWeight
 * read only the metadata.
 */
package org.zenritec.core.application.plugin;

import org.zenritec.commons.util.Numbers;
import org.zenritec.commons.util.Strings;

public abstract class AbstractAppPlugin implements AppPlugin {

    /**
     * Each plugin instance gets its own empty map. The field is final, so callers fill it through
     * getMetadata() instead of replacing it.
     */
    private final AppPluginMetadata metadata = DefaultAppPluginMetadata.newMetadata();

    private String appId;

    private String version;

    private String appGroup;

    private String appServiceId;

    private String appHost;

    private Integer appPort;

    private String envType;

    private String region;

    private String zone;

    @Override
    public String getId() {
        return getMetadata().getId();
    }

    /**
     * 实例分组.
     */
    @Override
    public String getAppGroup() {
        return Strings.defaultIfEmpty(appGroup, getMetadata().getGroup());
    }

    /**
     * 业务应用ID.
     */
    @Override
    public String getAppId() {
        return Strings.defaultIfEmpty(appId, getMetadata().getAppId());
    }

    /**
     * 应用下具体的服务唯一ID.
     */
    @Override
    public String getAppServiceId() {
        return Strings.defaultIfEmpty(appServiceId, getMetadata().getServiceId());
    }

    @Override
    public String getAppHost() {
        return Strings.defaultIfEmpty(appHost, getMetadata().getHost());
    }

    @Override
    public Integer getAppPort() {
        return Numbers.getOrDefault(appPort, getMetadata().getPortNumber());
    }

    @Override
    public String getVersion() {
        return Strings.defaultIfEmpty(version, getMetadata().getVersion());
    }

    @Override
    public String getRegion() {
        return Strings.defaultIfEmpty(region, getMetadata().getRegion());
    }

    @Override
    public String getEnvType() {
        return Strings.defaultIfEmpty(envType, getMetadata().getEnvType());
    }

    @Override
    public String getZone() {
        return Strings.defaultIfEmpty(zone, getMetadata().getZone());
    }

    @Override
    public Integer getWeight() {
        // Has no field override: the weight always comes from the metadata's weight entry.
        return getMetadata().getWeightNumber();
    }

    @Override
    public String getPluginInfo(String prePluginInfo) {
        // With prePluginInfo "A", id "p1", appId "app", serviceId "s", host "h" and port 80, and
        // nothing else set, the result is "A -> [ID=p1][AppID=app][AppServiceID=s][Host=h:80]".
        StringBuilder stringBuilder = new StringBuilder();
        if (Strings.notBlank(prePluginInfo)) {
            stringBuilder.append(prePluginInfo).append(" -> ");
        }
        // The ID, AppID and AppServiceID sections are always written, so an unset value shows up
        // as the text "null".
        stringBuilder.append("[ID=" + getId() + "]");
        stringBuilder.append("[AppID=" + getAppId() + "]");
        stringBuilder.append("[AppServiceID=" + getAppServiceId() + "]");
        String host = getAppHost();
        // The port is printed only when a host is present; a port without a host is left out.
        if (Strings.isNotEmpty(host)) {
            Integer port = getAppPort();
            if (null == port) {
                stringBuilder.append("[Host=" + host + "]");
            } else {
                stringBuilder.append("[Host=" + host + ":" + port + "]");
            }
        }
        // Each remaining section is added only when its value is non-empty, and always in this
        // fixed order.
        final String version = getVersion();
        if (Strings.isNotEmpty(version)) {
            stringBuilder.append("[Version=" + version + "]");
        }
        final String region = getRegion();
        if (Strings.isNotEmpty(region)) {
            stringBuilder.append("[Region=" + region + "]");
        }
        final String envType = getEnvType();
        if (Strings.isNotEmpty(envType)) {
            stringBuilder.append("[EnvType=" + envType + "]");
        }
        final String zone = getZone();
        if (Strings.isNotEmpty(zone)) {
            stringBuilder.append("[Zone=" + zone + "]");
        }
        String group = getAppGroup();
        if (Strings.isNotEmpty(group)) {
            stringBuilder.append("[Group=" + group + "]");
        }
        return stringBuilder.toString();
    }

    @Override
    public AppPluginMetadata getMetadata() {
        return this.metadata;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public AbstractAppPlugin setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AbstractAppPlugin setVersion(String version) {
        this.version = version;
        return this;
    }

    public AbstractAppPlugin setAppGroup(String appGroup) {
        this.appGroup = appGroup;
        return this;
    }

    public AbstractAppPlugin setAppServiceId(String appServiceId) {
        this.appServiceId = appServiceId;
        return this;
    }

    public AbstractAppPlugin setAppHost(String appHost) {
        this.appHost = appHost;
        return this;
    }

    public AbstractAppPlugin setAppPort(Integer appPort) {
        this.appPort = appPort;
        return this;
    }

    public AbstractAppPlugin setEnvType(String envType) {
        this.envType = envType;
        return this;
    }

    public AbstractAppPlugin setRegion(String region) {
        this.region = region;
        return this;
    }

    public AbstractAppPlugin setZone(String zone) {
        this.zone = zone;
        return this;
    }
}
