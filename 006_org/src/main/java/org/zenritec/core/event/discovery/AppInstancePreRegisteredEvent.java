/*
 * Spring event that carries an AppRegistration next to its source, so listeners can read the
 * registration through getAppRegistration.
 */
package org.zenritec.core.event.discovery;

import org.springframework.context.ApplicationEvent;
import org.zenritec.core.bootstrap.registry.AppRegistration;

public class AppInstancePreRegisteredEvent extends ApplicationEvent {

    private static final long serialVersionUID = -1907195070360674892L;

    /**
     * Set only in the constructor, and no setter exists, so the reference stays fixed for the
     * event's life.
     */
    private AppRegistration appRegistration;

    public AppInstancePreRegisteredEvent(Object source, AppRegistration appRegistration) {
        super(source);
        this.appRegistration = appRegistration;
    }

    public AppRegistration getAppRegistration() {
        return this.appRegistration;
    }

}
