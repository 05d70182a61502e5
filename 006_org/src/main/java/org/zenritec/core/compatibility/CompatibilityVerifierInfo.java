/*
 * Mutable settings for compatibility checks: an enabled flag, true by default, and lists of
 * accepted Spring and Spring Boot version strings. Setters return this for chaining, and getters
 * return the stored list itself.
 */
package org.zenritec.core.compatibility;

import java.util.Arrays;
import java.util.List;

public class CompatibilityVerifierInfo {
	private boolean enabled = true;

	/**
	 * Arrays.asList gives a fixed-size list, so adding to a default list taken from the getter
	 * throws UnsupportedOperationException; replace the list through the setter instead.
	 */
	private List<String> compatibleSpringVersions = Arrays.asList("5.0.x", "5.1.x");

	private List<String> compatibleSpringBootVersions = Arrays.asList("2.0.x", "2.1.x");

	public boolean isEnabled() {
		return this.enabled;
	}

	public CompatibilityVerifierInfo setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public List<String> getCompatibleSpringBootVersions() {
		return this.compatibleSpringBootVersions;
	}

	public CompatibilityVerifierInfo setCompatibleSpringBootVersions(List<String> compatibleSpringBootVersions) {
		this.compatibleSpringBootVersions = compatibleSpringBootVersions;
		return this;
	}

	public List<String> getCompatibleSpringVersions() {
		return this.compatibleSpringVersions;
	}

	public CompatibilityVerifierInfo setCompatibleSpringVersions(List<String> compatibleSpringVersions) {
		this.compatibleSpringVersions = compatibleSpringVersions;
		return this;
	}
}
