/*
 * Moves the availability states forward on Spring Boot lifecycle events. ApplicationStartedEvent
 * sets liveness to CORRECT and ApplicationReadyEvent sets readiness to ACCEPTING_TRAFFIC. The
 * handler map is filled after construction and then consulted for every application event.
 */
package org.zenritec.core.application.availability;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.lang.NonNull;

public class AppAvailabilityListener implements ApplicationListener<ApplicationEvent> {

    private Map<Class<?>, Consumer<ApplicationEvent>> handlers = new HashMap<>();
    private AppAvailability availability;

    public AppAvailabilityListener(AppAvailability availability) {
        this.availability = availability;
    }

    /**
     * The map is empty until this runs, so any event delivered before it is ignored.
     */
    @PostConstruct
    public void init() {
        //app start
        handlers.put(ApplicationStartedEvent.class, applicationEvent
            -> availability.setLivenessState(AppLivenessState.CORRECT));

        //app ready
        handlers.put(ApplicationReadyEvent.class, applicationEvent
            -> availability.setReadinessState(ReadinessState.ACCEPTING_TRAFFIC));

    }

    @Override
    public void onApplicationEvent(@NonNull ApplicationEvent applicationEvent) {
        handlers.forEach((type, consumer) -> {
            // Uses exact class equality, so a subclass of a registered event type triggers no
            // handler; every event walks all entries.
            if (applicationEvent.getClass() == type) {
                consumer.accept(applicationEvent);
            }
        });
    }
}
