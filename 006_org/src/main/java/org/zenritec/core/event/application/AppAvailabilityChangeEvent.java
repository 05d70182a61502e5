package org.zenritec.core.event.application;

import org.springframework.context.ApplicationEvent;
import org.zenritec.core.application.availability.ApplicationAvailabilityState;

/**
 * Published each time the application's liveness or readiness state changes; the new state is
 * the event's source.
 */
public class AppAvailabilityChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = 2915446497305442924L;

    public AppAvailabilityChangeEvent(ApplicationAvailabilityState state) {
        super(state);
    }

    public ApplicationAvailabilityState getState() {
        return (ApplicationAvailabilityState) getSource();
    }

}
