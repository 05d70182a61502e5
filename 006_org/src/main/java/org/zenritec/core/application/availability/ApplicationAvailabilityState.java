package org.zenritec.core.application.availability;

/***
 * Marker interface for application availability states, see {@link ReadinessState}
 * or {@link AppLivenessState}
 */
public interface ApplicationAvailabilityState {
}
