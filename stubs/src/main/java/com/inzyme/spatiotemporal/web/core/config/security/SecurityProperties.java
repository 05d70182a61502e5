/*
 * Stand-in for SecurityProperties of the spatiotemporal web core library (outside code, not
 * served by any registry): spatiotemporal.security.mode ("disable" turns the token check off) and
 * spatiotemporal.security.permit-access (Ant patterns that pass without a token).
 * WebCoreConfiguration registers it through META-INF/spring.factories.
 */
package com.inzyme.spatiotemporal.web.core.config.security;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spatiotemporal.security")
public class SecurityProperties {
    private String mode;
    private String[] permitAccess;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String[] getPermitAccess() {
        return permitAccess;
    }

    public void setPermitAccess(String[] permitAccess) {
        this.permitAccess = permitAccess;
    }
}
