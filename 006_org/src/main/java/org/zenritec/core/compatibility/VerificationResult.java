/*
 * Immutable value built only through its two factory methods. Compatibility is judged from the two
 * text fields rather than from a flag.
 */
package org.zenritec.core.compatibility;

/**
 * Outcome of one compatibility check: compatible, or not with a description and an action to take.
 */
public class VerificationResult {

    private final String description;

    private final String action;

    private VerificationResult() {
        this("", "");
    }

    private VerificationResult(String description, String action) {
        this.description = description;
        this.action = action;
    }

    public static VerificationResult compatible() {
        return new VerificationResult();
    }

    public static VerificationResult notCompatible(String description, String action) {
        return new VerificationResult(description, action);
    }

    public boolean isNotCompatible() {
        // Incompatible when either text is non-empty, so notCompatible("", "") reads as
        // compatible; a null text makes this call throw NullPointerException.
        return !description.isEmpty() || !action.isEmpty();
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }
}
