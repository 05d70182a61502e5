/*
 * Decorates an AppInstance so its metadata is a merge of the cluster metadata and the instance's
 * own, built once in the constructor. Every other getter, and setServerPort, passes through to the
 * wrapped instance.
 */
package org.zenritec.core.bootstrap.discovery;

import java.net.URI;

import org.zenritec.commons.util.ProtocolScheme;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.application.ApplicationInfoMetadata;
import org.zenritec.core.application.DefaultApplicationMetadata;
import org.zenritec.core.cluster.AppClusterManagement;

public class EnhancedAppInstance implements AppInstance {

    /**
     * The delegate for every AppInstance method except getAppMetadata.
     */
    private AppInstance appInstance;
    /**
     * Returned directly by getAppMetadata, so callers that change it change this wrapper's view.
     */
    private ApplicationInfoMetadata metadata;

    /**
     * The cluster metadata is read when the wrapper is made, not on each getAppMetadata call.
     */
    public EnhancedAppInstance(AppInstance appInstance) {
        this.appInstance = appInstance;
        // Each instance keeps its own copy of the cluster metadata. Instance entries are applied
        // after the cluster ones, so on a shared key the instance value wins.
        this.metadata = DefaultApplicationMetadata.newMetadata(AppClusterManagement.getClusterMetadata());
        this.metadata.putAll(appInstance.getAppMetadata());
    }

    @Override
    public String getAppInstanceId() {
        return appInstance.getAppInstanceId();
    }

    @Override
    public String getAppServiceId() {
        return appInstance.getAppServiceId();
    }

    @Override
    public String getAppHost() {
        return appInstance.getAppHost();
    }

    @Override
    public Integer getAppPort() {
        return appInstance.getAppPort();
    }

    @Override
    public boolean isAppSecure() {
        return appInstance.isAppSecure();
    }

    @Override
    public URI getAppUri() {
        return appInstance.getAppUri();
    }

    @Override
    public ApplicationInfoMetadata getAppMetadata() {
        return metadata;
    }

    @Override
    public ProtocolScheme getAppScheme() {
        return appInstance.getAppScheme();
    }

    @Override
    public Integer getWeight() {
        return appInstance.getWeight();
    }

    @Override
    public String getRegion() {
        return appInstance.getRegion();
    }

    @Override
    public String getZone() {
        return appInstance.getZone();
    }

    @Override
    public String getCluster() {
        return appInstance.getCluster();
    }

    @Override
    public String getEnvType() {
        return appInstance.getEnvType();
    }

    @Override
    public String getIpAddress() {
        return appInstance.getIpAddress();
    }

    @Override
    public String getAppGroup() {
        return appInstance.getAppGroup();
    }

    @Override
    public String getModule() {
        return appInstance.getModule();
    }

    @Override
    public String getDescription() {
        return appInstance.getDescription();
    }

    @Override
    public EnhancedAppInstance setServerPort(Integer port) {
        appInstance.setServerPort(port);
        return this;
    }
}
