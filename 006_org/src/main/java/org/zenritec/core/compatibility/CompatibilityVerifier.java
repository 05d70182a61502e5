/*
 * Contract that runs a compatibility check and reports a VerificationResult.
 */
package org.zenritec.core.compatibility;

public interface CompatibilityVerifier {

	VerificationResult verify();
}
