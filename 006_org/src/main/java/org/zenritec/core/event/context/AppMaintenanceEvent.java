/*
 * Spring application event that stamps its own creation time and carries a message; AppOnlineEvent
 * and AppOfflineEvent extend it with their own source and message.
 */
package org.zenritec.core.event.context;

import org.springframework.context.ApplicationEvent;

public abstract class AppMaintenanceEvent extends ApplicationEvent {

    private static final long serialVersionUID = 4473484393595866211L;

    private final long triggerTime;

    private final String triggerMessage;

    public AppMaintenanceEvent(Object source) {
        // With no message given, the message defaults to "online".
        this(source, "online");
    }

    public AppMaintenanceEvent(Object source, String triggerMessage) {
        super(source);
        // The time is taken once here in epoch milliseconds, so it marks when the event was built.
        this.triggerTime = System.currentTimeMillis();
        this.triggerMessage = triggerMessage;
    }

    public final Long getTriggerTime() {
        return this.triggerTime;
    }

    public final String getTriggerMessage() {
        return this.triggerMessage;
    }

}
