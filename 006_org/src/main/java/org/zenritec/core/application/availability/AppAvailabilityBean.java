/*
 * Holds the current readiness and liveness states and announces each change as an
 * AppAvailabilityChangeEvent. Announcements start only once Spring has injected an event
 * publisher. Until then, setters only store the value.
 */
package org.zenritec.core.application.availability;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.lang.NonNull;
import org.zenritec.commons.model.Holder;
import org.zenritec.core.event.application.AppAvailabilityChangeEvent;

public class AppAvailabilityBean implements AppAvailability, ApplicationEventPublisherAware {

    private ApplicationEventPublisher applicationEventPublisher;
    private Holder<ReadinessState> readinessStateHolder = new Holder<>();
    private Holder<AppLivenessState> livenessStateHolder = new Holder<>();

    public AppAvailabilityBean() {
        // Runs before any publisher can be injected, so these starting values are stored but never
        // published.
        setLivenessState(AppLivenessState.BROKEN);
        setReadinessState(ReadinessState.REFUSING_TRAFFIC);
    }

    @Override
    public ReadinessState getReadinessState() {
        return readinessStateHolder.get();
    }

    @Override
    public AppLivenessState getLivenessState() {
        return livenessStateHolder.get();
    }

    @Override
    public void setReadinessState(ReadinessState readinessState) {
        readinessStateHolder.set(readinessState);
        // Without this check a change made before injection would dereference a null publisher.
        if (applicationEventPublisher != null) {
            publish(readinessState);
        }
    }

    @Override
    public void setLivenessState(AppLivenessState livenessState) {
        livenessStateHolder.set(livenessState);
        if (applicationEventPublisher != null) {
            publish(livenessState);
        }
    }

    /**
     * Both state enums implement the marker interface, so this one method publishes either kind of
     * change.
     */
    private void publish(ApplicationAvailabilityState state) {
        AppAvailabilityChangeEvent event = new AppAvailabilityChangeEvent(state);
        applicationEventPublisher.publishEvent(event);
    }

    @Override
    public void setApplicationEventPublisher(@NonNull ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }
}
