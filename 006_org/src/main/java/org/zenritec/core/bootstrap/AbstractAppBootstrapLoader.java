/*
 * Base for bootstrap loaders that holds the Spring application context and its environment and
 * offers property lookups that log any exception instead of throwing it. Subclasses implement the
 * loader interface and read configuration through these helpers.
 */
package org.zenritec.core.bootstrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;

/**
 * AbstractAppBootstrapLoader.
 */
public abstract class AbstractAppBootstrapLoader implements AppBootstrapLoader {

    protected  Logger log = LoggerFactory.getLogger(this.getClass());

    private final ApplicationContext applicationContext;
    private final Environment        environment;

    public AbstractAppBootstrapLoader(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
        // The environment is taken once here, so a null context fails at construction with a
        // NullPointerException.
        this.environment        = this.applicationContext.getEnvironment();
    }

    protected final ApplicationContext getApplicationContext() {
        return applicationContext;
    }
    protected final Environment getEnvironment() {return environment;}

    protected final String getEnvironmentProperty(String key){
        try {
            return environment.getProperty(key);
        }catch (Exception e){
            log.warn("{}",e);
        }

        return null;
    }

    /**
     * When the lookup throws, the result is null rather than defaultValue, so callers can get null
     * even after passing a default.
     */
    protected final String getEnvironmentProperty(String key, String defaultValue){
        try {
            return environment.getProperty(key,defaultValue);
        }catch (Exception e){
            log.warn("{}",e);
        }

        return null;
    }
    protected final <T> T getEnvironmentProperty(String key, Class<T> targetType, T defaultValue){
        try {
            return environment.getProperty(key,targetType,defaultValue);
        }catch (Exception e){
            log.warn("{}",e);
        }

        return null;
    }

}
