/*
 * Supplies the same instance it was built with on every call. It returns null if it was
 * constructed with null.
 */
package org.zenritec.core.bootstrap.hypermedia;

import org.zenritec.core.application.AppInstance;

public class StaticAppInstanceProvider implements AppInstanceProvider {

    private final AppInstance instance;

    public StaticAppInstanceProvider(AppInstance instance) {
        this.instance = instance;
    }

    @Override
    public AppInstance getAppInstance() {
        return instance;
    }
}
