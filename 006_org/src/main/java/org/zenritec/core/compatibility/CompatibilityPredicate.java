/*
 * Package-private yes-or-no compatibility check with a single method.
 */
package org.zenritec.core.compatibility;

interface CompatibilityPredicate {
	boolean isCompatible();
}
