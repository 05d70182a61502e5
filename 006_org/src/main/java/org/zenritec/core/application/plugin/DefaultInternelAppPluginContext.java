/*
 * Holds the Spring application context, its environment and the AppContext passed to the
 * constructor, and hands them to plugins. The app instance is not stored: it is asked of the
 * AppContext on every call, so it reflects that context's current value.
 */
package org.zenritec.core.application.plugin;

import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;

/**
 * The plugin context that AppPluginContextWare builds from the Spring context and the AppContext.
 */
public class DefaultInternelAppPluginContext implements AppPluginContext {

    /**
     * All three fields are final and are set only by the constructor.
     */
    private final ApplicationContext applicationContext;
    private final Environment environment;
    private final AppContext appContext;

    /**
     * No argument is checked, so nulls are stored as given. Only a null AppContext is handled
     * later, in getAppInstance.
     */
    public DefaultInternelAppPluginContext(ApplicationContext applicationContext, Environment environment,
            AppContext appContext) {
        this.applicationContext = applicationContext;
        this.environment = environment;
        this.appContext = appContext;
    }

    @Override
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * The AppContext's instance, or null when no AppContext was given.
     */
    @Override
    public AppInstance getAppInstance() {
        return appContext == null ? null : appContext.getAppInstance();
    }
}
