/*
 * Holds discovery timing settings, the heartbeat and expiration in seconds, which are both zero
 * until set. It also holds a registry info object that is created once and never replaced.
 */
package org.zenritec.core.bootstrap.discovery;

public class AppDiscoveryInfo {
    private int heartbeatSeconds;
    private int expirationSeconds;

    // Do not use.
    @Deprecated
    private final AppDiscoveryRegistryInfo registry;

    /**
     * Creating the registry here means getRegistry never returns null.
     */
    public AppDiscoveryInfo() {
        registry = new AppDiscoveryRegistryInfo();
    }

    public int getHeartbeatSeconds() {
        return heartbeatSeconds;
    }

    public void setHeartbeatSeconds(int heartbeatSeconds) {
        this.heartbeatSeconds = heartbeatSeconds;
    }

    public int getExpirationSeconds() {
        return expirationSeconds;
    }

    public void setExpirationSeconds(int expirationSeconds) {
        this.expirationSeconds = expirationSeconds;
    }

    @Deprecated
    public AppDiscoveryRegistryInfo getRegistry() {
        return registry;
    }
}
