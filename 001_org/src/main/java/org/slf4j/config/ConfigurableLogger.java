package org.slf4j.config;

import org.slf4j.helpers.MarkerIgnoringBase;

import prinovan.config.PropertiesWrapper;

/**
 * An abstract base class for loggers whose configuration parameters are read from
 * a PropertiesWrapper.  Each logger keeps its own copy of the configuration, and
 * further properties can be pushed onto it at runtime via useConfiguration().
 * <p>
 * A ConfigurableLogger instance is typically obtained on a class-specific basis
 * through ConfigurableLogFactory.getClassLogger().
 */
public abstract class ConfigurableLogger extends MarkerIgnoringBase
{
    // Each logger keeps its own copy of the config properties.
    protected final PropertiesWrapper  config;
    /**
     * Not volatile. Subclasses set it from config and may change it while logging.
     */
    protected boolean  includeStackTrace = false;


    protected ConfigurableLogger(String loggerName, PropertiesWrapper  config)
    {
        this.name = loggerName;
        this.config = config.clone();
    }


    // Pushes the passed-in properties onto this logger's configuration.
    public synchronized void useConfiguration(PropertiesWrapper reference)
    {
        // Synchronized on the logger, so concurrent pushes to one logger are applied one at a
        // time.
        config.pushProperties(reference);
    }


    public boolean  isStackTraceEnabled()
    {
        return includeStackTrace;
    }
}
