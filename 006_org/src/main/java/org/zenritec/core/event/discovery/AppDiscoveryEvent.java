/*
 * Base Spring event for discovery; it only passes its source through, and routing change events
 * extend it.
 */
package org.zenritec.core.event.discovery;

import org.springframework.context.ApplicationEvent;

public class AppDiscoveryEvent extends ApplicationEvent {

    private static final long serialVersionUID = -5686820577429556018L;

    public AppDiscoveryEvent(Object source) {
        super(source);
    }
}
