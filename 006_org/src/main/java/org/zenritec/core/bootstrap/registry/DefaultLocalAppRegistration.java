/*
 * Adapts the application's own AppInstance into an AppRegistration. It does this by taking that
 * instance from the AppContext once, at construction, and forwarding each call to it. Every getter
 * returns the wrapped instance's value unchanged.
 */
package org.zenritec.core.bootstrap.registry;

import java.net.URI;

import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.application.ApplicationInfoMetadata;

public class DefaultLocalAppRegistration implements AppRegistration {

    /**
     * Captured once, so if the context later hands out a different AppInstance, this registration
     * still reads the first one.
     */
    private AppInstance appInstance;

    /**
     * The context must already supply its AppInstance here, because no later call fetches it
     * again.
     */
    public DefaultLocalAppRegistration(AppContext appContext) {
        this.appInstance = appContext.getAppInstance();
    }

    @Override
    public String getAppServiceId() {
        return this.appInstance.getAppServiceId();
    }

    @Override
    public String getAppHost() {
        return this.appInstance.getAppHost();

    }

    @Override
    public Integer getAppPort() {
        return this.appInstance.getAppPort();

    }

    @Override
    public URI getAppUri() {
        return this.appInstance.getAppUri();

    }

    @Override
    public String getAppGroup() {
        return this.appInstance.getAppGroup();

    }

    @Override
    public String getModule() {
        return this.appInstance.getModule();

    }

    @Override
    public String getRegion() {
        return this.appInstance.getRegion();

    }

    @Override
    public String getZone() {
        return this.appInstance.getZone();

    }

    @Override
    public String getCluster() {
        return this.appInstance.getCluster();
    }

    @Override
    public String getEnvType() {
        return this.appInstance.getEnvType();
    }

    @Override
    public String getIpAddress() {
        return this.appInstance.getIpAddress();
    }

    @Override
    public String getDescription() {
        return this.appInstance.getDescription();
    }

    @Override
    public ApplicationInfoMetadata getAppMetadata() {
        return this.appInstance.getAppMetadata();
    }

    /**
     * The port change goes to the wrapped instance, but this wrapper is returned, so chained calls
     * stay on the registration.
     */
    @Override
    public AppInstance setServerPort(Integer port) {
        this.appInstance.setServerPort(port);
        return this;
    }

    @Override
    public Integer getWeight() {
        return this.appInstance.getWeight();
    }
}
