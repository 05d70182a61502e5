/*
 * Spring base class that assembles an AppPluginContext from three parts: the AppContext passed to
 * the constructor, and the ApplicationContext and its Environment, which Spring passes in through
 * the aware callback.
 */
package org.zenritec.core.application.plugin;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppContext;

/**
 * Must be registered as a Spring bean, because the plugin context stays null until Spring calls
 * setApplicationContext.
 */
public abstract class AppPluginContextWare implements ApplicationContextAware {

    private ApplicationContext applicationContext;
    private Environment environment;
    private AppPluginContext appPluginContext;
    private AppContext appContext;

    public AppPluginContextWare(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        // The environment has to be read here, since the internal context below is built from it.
        this.environment = applicationContext.getEnvironment();
        AppPluginContext appPluginContext = new DefaultInternelAppPluginContext(applicationContext, environment,
                this.appContext);
        this.setAppPluginContext(appPluginContext);
    }

    /**
     * Protected and final, so subclasses can swap in another context but cannot change how it is
     * stored.
     */
    protected final void setAppPluginContext(AppPluginContext appPluginContext) {
        this.appPluginContext = appPluginContext;
    }

}
