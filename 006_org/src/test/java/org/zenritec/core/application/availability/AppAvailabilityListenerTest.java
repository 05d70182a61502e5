/*
 * Drives AppAvailabilityListener by hand with Spring Boot started and ready events and checks both
 * the states of an AppAvailabilityBean and the change events it publishes, which the stub
 * publisher records as their states.
 */
package org.zenritec.core.application.availability;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.support.GenericApplicationContext;
import org.zenritec.core.event.application.AppAvailabilityChangeEvent;

class AppAvailabilityListenerTest {

    @Test
    void startedThenReadyMoveLivenessAndReadinessAndPublishEachChange() {
        List<Object> published = new ArrayList<>();
        AppAvailabilityBean availability = new AppAvailabilityBean();
        assertEquals(AppLivenessState.BROKEN, availability.getLivenessState());
        assertEquals(ReadinessState.REFUSING_TRAFFIC, availability.getReadinessState());
        // The cast fails the test with ClassCastException if anything other than an
        // AppAvailabilityChangeEvent is published.
        availability.setApplicationEventPublisher(
                event -> published.add(((AppAvailabilityChangeEvent) event).getState()));
        AppAvailabilityListener listener = new AppAvailabilityListener(availability);
        SpringApplication application = new SpringApplication();
        GenericApplicationContext context = new GenericApplicationContext();
        ApplicationReadyEvent ready = new ApplicationReadyEvent(application, new String[0], context, null);

        // Before init the listener ignores events: this ready event publishes nothing, and
        // readiness is still refusing after the later started event.
        listener.onApplicationEvent(ready);
        assertEquals(List.of(), published);

        listener.init();
        // Started moves only liveness to CORRECT; readiness waits for the ready event.
        listener.onApplicationEvent(new ApplicationStartedEvent(application, new String[0], context, null));
        assertEquals(AppLivenessState.CORRECT, availability.getLivenessState());
        assertEquals(ReadinessState.REFUSING_TRAFFIC, availability.getReadinessState());
        listener.onApplicationEvent(ready);
        assertEquals(ReadinessState.ACCEPTING_TRAFFIC, availability.getReadinessState());
        // One event per change, in order; the initial BROKEN and REFUSING_TRAFFIC states were
        // never published.
        assertEquals(List.of(AppLivenessState.CORRECT, ReadinessState.ACCEPTING_TRAFFIC), published);
    }
}
