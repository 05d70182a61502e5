/*
 * Contract for reading and replacing an application's current readiness state and liveness state.
 */
package org.zenritec.core.application.availability;

public interface AppAvailability {

    ReadinessState getReadinessState();

    AppLivenessState getLivenessState();

    void setReadinessState(ReadinessState readinessState);

    void setLivenessState(AppLivenessState livenessState);
}
