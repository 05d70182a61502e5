/*
 * Spring event that pairs a source with a state object of any type, which getValue returns
 * unchanged.
 */
package org.zenritec.core.event.discovery;

import org.springframework.context.ApplicationEvent;

public class AppHeartbeatEvent extends ApplicationEvent {

    private final Object state;

    public AppHeartbeatEvent(Object source, Object state) {
        super(source);
        this.state = state;
    }

    public Object getValue() {
        return this.state;
    }

}
