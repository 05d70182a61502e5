/*
 * Discovery instance for statically configured services. It keeps an explicit URI next to the
 * host, port and secure fields inherited from InternalAppInstance. Setting the URI also copies its
 * host, port and scheme-derived secure flag into those inherited fields, so getAppHost, getAppPort
 * and isAppSecure stay in step with getAppUri.
 */
package org.zenritec.core.bootstrap.discovery.simple;

import java.net.URI;
import java.util.Map;

import org.zenritec.commons.util.ProtocolScheme;
import org.zenritec.core.application.InternalAppInstance;
import org.zenritec.core.bootstrap.discovery.DiscoveryAppInstance;

public class SimpleAppInstance extends InternalAppInstance implements DiscoveryAppInstance {

    /**
     * Stays null until setAppUri is called, even when the constructors set host and port.
     */
    private URI appUri;

    /**
     * Used by the discovery info holders as an empty local instance that is filled in later
     * through setters.
     */
    public SimpleAppInstance() {}

    public SimpleAppInstance(
            String appServiceId,
            int appPort,
            String appHost,
            String appInstanceId,
            boolean secure,
            Map<String, String> appMetadata) {
        super(appServiceId, appPort, appHost, appInstanceId, secure, appMetadata);
    }

    public SimpleAppInstance(
            String appServiceId,
            int appPort,
            String appHost,
            String appInstanceId,
            boolean secure) {
        super(appServiceId, appPort, appHost, appInstanceId, secure);
    }

    @Override
    public URI getAppUri() {
        return appUri;
    }

    /**
     * The argument must not be null, because the host lookup below reads it straight away.
     */
    public void setAppUri(URI appUri) {
        this.appUri = appUri;

        setAppHost(this.appUri.getHost());
        setAppPort(this.appUri.getPort());
        String scheme = this.appUri.getScheme();
        // Only an https scheme changes the flag. Any other scheme leaves the earlier value, so an
        // instance marked secure by its constructor stays secure after an http URI is set.
        if (ProtocolScheme.HTTPS.scheme().equals(scheme)) {
            setAppSecure(true);
        }

        this.appUri = appUri;
    }

    @Override
    public String toString() {
        // Lists appUri and every inherited getter, and also embeds the superclass's own toString,
        // the hash code and the class.
        return "SimpleAppInstance [appUri="
                + appUri
                + ", getRegion()="
                + getRegion()
                + ", getZone()="
                + getZone()
                + ", getCluster()="
                + getCluster()
                + ", getEnvType()="
                + getEnvType()
                + ", getWeight()="
                + getWeight()
                + ", getAppServiceId()="
                + getAppServiceId()
                + ", getAppPort()="
                + getAppPort()
                + ", getAppHost()="
                + getAppHost()
                + ", getIpAddress()="
                + getIpAddress()
                + ", getAppInstanceId()="
                + getAppInstanceId()
                + ", getVersion()="
                + getVersion()
                + ", getDescription()="
                + getDescription()
                + ", getAppMetadata()="
                + getAppMetadata()
                + ", isAppSecure()="
                + isAppSecure()
                + ", toString()="
                + super.toString()
                + ", hashCode()="
                + hashCode()
                + ", getClass()="
                + getClass()
                + "]";
    }
}
