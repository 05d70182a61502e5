/*
 * Listens for context refresh and stores a server port on the application instance. It prefers the
 * instance's own app port and otherwise uses the refreshed context's server port property.
 */
package org.zenritec.core.bootstrap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.NonNull;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.commons.util.Numbers;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;

/**
 * AppDiscoveryContextRefresher.
 */
public class AppDiscoveryContextRefresher implements ApplicationListener<ContextRefreshedEvent> {

    private AppInstance appInstance;

    public AppDiscoveryContextRefresher(AppContext appContext) {
        // The instance is captured only once, so the context must already hold it when this
        // listener is built.
        this.appInstance = appContext.getAppInstance();
    }

    @Override
    public void onApplicationEvent(@NonNull ContextRefreshedEvent event) {

        ApplicationContext applicationContext = event.getApplicationContext();

        // The property is read without a default, so the stored port can be null.
        Integer port = Numbers.getOrDefault(appInstance.getAppPort(),
                applicationContext.getEnvironment().getProperty(SystemPropertiesConstants.Spring.SERVER_PORT,Integer.class));

        appInstance.setServerPort(port);

    }
}
