/*
 * Wires the configuration-client beans in sequence. The client locator is one of the
 * AppPropertySourceLocator beans, and the composite locator gathers all of them. The refresher is
 * built from the application context, that composite and the ordered refresh listeners. The watch
 * receives the refresher.
 */
package org.zenritec.core.bootstrap.config;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zenritec.core.bootstrap.AppBootstrapConfiguration;
import org.zenritec.core.bootstrap.config.client.AppConfigClientPropertySourceLocator;
import org.zenritec.core.bootstrap.config.client.CompositeAppPropertySourceLocator;
import org.zenritec.core.bootstrap.config.client.FixedDelaySchedulingAppConfigClientWatch;
import org.zenritec.core.context.refresh.AppContextRefresher;
import org.zenritec.core.context.refresh.AppContextRefreshListener;

/**
 * Puts the property sources of all locators into the environment at start-up, through the
 * refresher, which the config client watch asks again when config.client.state changes. The watch
 * polls through Spring scheduling, which the app switches on with @EnableScheduling.
 */
@AppBootstrapConfiguration
@Configuration(proxyBeanMethods = false)
public class AppPropertySourceBootstrapConfiguration {

    /**
     * Declared as a bean so it is among the locators Spring collects for the composite below.
     */
    @Bean
    public AppConfigClientPropertySourceLocator appConfigClientPropertySourceLocator() {
        return new AppConfigClientPropertySourceLocator();
    }

    @Bean
    public CompositeAppPropertySourceLocator compositeAppPropertySourceLocator(List<AppPropertySourceLocator> locators) {
        return new CompositeAppPropertySourceLocator(locators);
    }

    @Bean
    public AppContextRefresher appContextRefresher(ConfigurableApplicationContext applicationContext,
                                                   CompositeAppPropertySourceLocator compositeAppPropertySourceLocator,
                                                   ObjectProvider<AppContextRefreshListener> refreshListeners) {
        // orderedStream sorts the listeners by their Ordered or @Order value before collecting
        // them. It gives an empty list when no listener bean exists, so the refresher never
        // receives null.
        return new AppContextRefresher(applicationContext, compositeAppPropertySourceLocator,
                refreshListeners.orderedStream().collect(Collectors.toList()));
    }

    @Bean
    public FixedDelaySchedulingAppConfigClientWatch appConfigClientWatch(AppContextRefresher appContextRefresher) {
        // The watch gets this same refresher instance, so a state change it detects reloads
        // through the composite above.
        return new FixedDelaySchedulingAppConfigClientWatch(appContextRefresher);
    }
}
