/*
 * Mutable settings for registering an application, with a nested Client that holds a hostname. By
 * default, registration is enabled, management registration is on, and fail-fast is off. Setters
 * return the same object, so calls can be chained.
 */
package org.zenritec.core.bootstrap.registry;

public class AppRegistrationInfo {

  private boolean enabled = true;

  private boolean registerManagement = true;

  private boolean failFast = false;

  /**
   * Created once and never replaced, so getClient always returns this same object, and setting its
   * hostname changes these settings.
   */
  private final Client client = new Client();

  public boolean isEnabled() {
    return this.enabled;
  }

  public AppRegistrationInfo setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public boolean isRegisterManagement() {
    return this.registerManagement;
  }

  public AppRegistrationInfo setRegisterManagement(boolean registerManagement) {
    this.registerManagement = registerManagement;
    return this;
  }

  /**
   * Returns the same flag as isRegisterManagement.
   */
  @Deprecated
  public boolean shouldRegisterManagement() {
    return this.registerManagement;
  }

  public boolean isFailFast() {
    return this.failFast;
  }

  public AppRegistrationInfo setFailFast(boolean failFast) {
    this.failFast = failFast;
    return this;
  }

  public Client getClient() {
    return this.client;
  }

  public static class Client {

    private String hostname;

    public String getHostname() {
      return this.hostname;
    }

    public Client setHostname(String hostname) {
      this.hostname = hostname;
      return this;
    }
  }
}
