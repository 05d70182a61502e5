/*
 * Unchecked exception that keeps the VerificationResult list it was built with, readable within
 * the package, and sets no message.
 */
package org.zenritec.core.compatibility;

import java.util.List;

class IncompatibilityException extends RuntimeException {

	private static final long serialVersionUID = -229092932332080324L;

	final List<VerificationResult> results;

	IncompatibilityException(List<VerificationResult> results) {
		this.results = results;
	}
}
