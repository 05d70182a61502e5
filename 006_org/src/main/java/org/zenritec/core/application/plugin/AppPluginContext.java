/*
 * Gives a plugin access to the Spring application context, its environment and the app instance.
 */
package org.zenritec.core.application.plugin;

import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppInstance;

public interface AppPluginContext {

    ApplicationContext getApplicationContext();

    Environment getEnvironment();

    AppInstance getAppInstance();
}
