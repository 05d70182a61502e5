package org.zenritec.core.bootstrap.config;

import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;

/**
 * Finds a property source for the environment. Locators are sorted by priority, lower values
 * first, and on a shared key the source of the first one wins.
 */
public interface AppPropertySourceLocator extends Ordered {

    PropertySource<?> locatePropertySource(Environment environment);

    int getPriority();

    @Override
    default int getOrder() {
        return getPriority();
    }
}
