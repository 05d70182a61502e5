package org.zenritec.core.application.availability;

/**
 * Liveness half of the availability state; it starts as BROKEN.
 */
public enum AppLivenessState implements ApplicationAvailabilityState {

    //The application is running properly
    CORRECT,

    //The application is abnormal and should be restarted
    BROKEN,
}
