/*
 * A mutable record of one application instance's registration details (location, service id, host,
 * port, security flag and metadata) behind the AppInstance interface. The constructors fill the
 * core connection fields, and the remaining fields are set through setters that return this, so
 * calls can be chained. Metadata is always held as an ApplicationInfoMetadata built by
 * DefaultApplicationMetadata.newMetadata. Equality and hash code depend only on appInstanceId, so
 * two objects with the same id count as one instance even when their hosts or ports differ.
 */
package org.zenritec.core.application;

import java.net.URI;
import java.util.Map;
import java.util.Objects;

import org.zenritec.commons.constants.Constants;

public class InternalAppInstance implements AppInstance{
	private String region;
    private String zone;
    private String cluster;
    private String envType;  //Points to AppEnvType
    /**
     * Weight and port start from the Constants defaults; only the no-arg constructor and the
     * setters leave them there, since the other constructors overwrite the port.
     */
    private Integer weight = Constants.Zodiac.DEFAULT_APP_WEIGHT;
    private String appServiceId;
    private Integer appPort = Constants.Zodiac.DEFAULT_APP_PORT;
    private String appHost;
    private String ipAddress;
    private String appInstanceId;
    private String version;
    private String appGroup;
    private String module;
    private boolean appSecure;
    private String description;  //Optional field: used to describe the current service
    /**
     * Each object starts with its own metadata object, so no instance begins sharing metadata with
     * another.
     */
    private ApplicationInfoMetadata appMetadata = DefaultApplicationMetadata.newMetadata();
    
    public InternalAppInstance() {}
    
	/**
	 * Region, zone, cluster, envType, ipAddress, version, appGroup, module and description stay
	 * null here, and weight keeps its default; the map is passed through newMetadata rather than
	 * stored as given.
	 */
	public InternalAppInstance(String appServiceId
            , int appPort
            , String appHost
            , String appInstanceId
            , boolean isAppSecure
            , Map<String, String> appMetadata) {
       this.appServiceId = appServiceId;
       this.appPort = appPort;
       this.appHost = appHost;
       this.appInstanceId = appInstanceId;
       this.appSecure = isAppSecure;
       this.appMetadata = DefaultApplicationMetadata.newMetadata(appMetadata);
	}
	
	public InternalAppInstance(String appServiceId
			, int appPort
			, String appHost
			, String instanceId
			, boolean isAppSecure) {
		// Passes a fresh empty metadata object through the six-argument constructor, so it goes
		// through the same newMetadata(Map) path as a caller-supplied map.
		this(appServiceId
				, appPort
				, appHost
				, instanceId
				, isAppSecure
				, DefaultApplicationMetadata.newMetadata());
	}
	
	@Override
	public String getRegion() {
		return region;
	}
	
	public InternalAppInstance setRegion(String region) {
		this.region = region;
		return this;
	}

	@Override
	public String getZone() {
		return zone;
	}
	
	public InternalAppInstance setZone(String zone) {
		this.zone = zone;
		return this;
	}

	@Override
	public String getCluster() {
		return cluster;
	}
	
	public InternalAppInstance setCluster(String cluster) {
		this.cluster = cluster;
		return this;
	}

	@Override
	public String getEnvType() {
		return envType;
	}
	
	public InternalAppInstance setEnvType(String envType) {
		this.envType = envType;
		return this;
	}

	@Override
	public Integer getWeight() {
		return weight;
	}
	
	public InternalAppInstance setWeight(Integer weight) {
		this.weight = weight;
		return this;
	}

	@Override
	public String getAppServiceId() {
		return appServiceId;
	}
	
	public InternalAppInstance setAppServiceId(String appServiceId) {
		this.appServiceId = appServiceId;
		return this;
	}

	@Override
	public Integer getAppPort() {
		return appPort;
	}
	
	/**
	 * Takes a primitive int, so the stored Integer is never null after this call.
	 */
	public InternalAppInstance setAppPort(int port) {
		this.appPort = port;
		return this;
	}

	@Override
	public String getAppHost() {
		return appHost;
	}
	
	public InternalAppInstance setAppHost(String host) {
		this.appHost = host;
		return this;
	}

	@Override
	public String getIpAddress() {
		return ipAddress;
	}
	
	public InternalAppInstance setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
		return this;
	}

	@Override
	public String getAppInstanceId() {
		return appInstanceId;
	}
	
	public InternalAppInstance setAppInstanceId(String appInstanceId) {
		this.appInstanceId = appInstanceId;
		return this;
	}

	@Override
	public String getVersion() {
		return version;
	}
	
	public InternalAppInstance setVersion(String version) {
		this.version = version;
		return this;
	}

	@Override
	public String getAppGroup() {
		return appGroup;
	}
	
	public InternalAppInstance setAppGroup(String appGroup) {
		this.appGroup = appGroup;
		return this;
	}

	@Override
	public String getModule() {
		return module;
	}
	
	public InternalAppInstance setModule(String module) {
		this.module = module;
		return this;
	}
	
    public InternalAppInstance setAppSecure(boolean appSecure) {
		this.appSecure = appSecure;
		return this;
	}
    
    @Override
	public String getDescription() {
		return description;
	}
	
	public InternalAppInstance setDescription(String description) {
		this.description = description;
		return this;
	}

	@Override
	public ApplicationInfoMetadata getAppMetadata() {
		return appMetadata;
	}
	
	public InternalAppInstance setAppMetadata(ApplicationInfoMetadata metadata) {
		// The previous metadata object is cleared before it is replaced, so any other holder of
		// that object sees it empty afterwards; passing the current object back keeps it as is.
		if (null != this.appMetadata && this.appMetadata != metadata) this.appMetadata.clear();
		this.appMetadata = metadata;
		return this;
	}

	@Override
	public boolean isAppSecure() {
		return this.appSecure;
	}

	@Override
	public URI getAppUri() {
		// Builds the URI through the interface's static helper, passing this instance.
		return AppInstance.createAppUri(this);
	}

	@Override
	public InternalAppInstance setServerPort(Integer port) {
		// The Integer is unboxed for setAppPort(int), so a null port throws NullPointerException
		// and the stored port stays unchanged.
		setAppPort(port);
		return this;
	}
	
	@Override
	public String toString() {
		return "DefaultAppInstance ["
				+ "region=" + region 
				+ ", zone=" + zone 
				+ ", cluster=" + cluster
				+ ", envType=" + envType 
				+ ", weight=" + weight
				+ ", appServiceId=" + appServiceId 
				+ ", appPort=" + appPort 
				+ ", appHost=" + appHost 
				+ ", ipAddress=" + ipAddress 
				+ ", instanceId=" + appInstanceId
				+ ", version=" + version
				+ ", appSecure=" + appSecure 
				+ ", description=" + description 
				+ ", appMetadata=" + appMetadata
				+ "]";
	}
	
	@Override
	public int hashCode() {
		// Hashes only appInstanceId to stay consistent with equals; a null id hashes to 31,
		// because Objects.hash over a single null element computes 31 * 1 + 0.
		return Objects.hash(appInstanceId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Compares exact classes, so a subclass instance never equals an InternalAppInstance, even
		// with the same id.
		if (obj == null || getClass() != obj.getClass()) return false;
		InternalAppInstance other = (InternalAppInstance) obj;
		// Two instances whose ids are both null are equal.
		if (appInstanceId == null) {
			if (other.appInstanceId != null) return false;
		} else if (!appInstanceId.equals(other.appInstanceId)) {
			return false;
		} 
		return true;
	}
	
}
