/*
 * Supplies BasicLog loggers to the caching base factory, and builds its default configuration from
 * the first of three resource names that loads, using an empty PropertiesWrapper when none does.
 */
package org.slf4j.impl;

import java.util.MissingResourceException;

import org.slf4j.config.ConfigurableLogFactory;
import org.slf4j.config.ConfigurableLogger;

import prinovan.config.PropertiesWrapper;

public class BasicLogFactory extends ConfigurableLogFactory
{
    @Override
    protected ConfigurableLogger createLogger(String loggerName, PropertiesWrapper config)
    {
        return new BasicLog(loggerName, config);
    }


    /**
     * Runs from the base class's field initializer, before this subclass is constructed, so it
     * must use no instance state; any other load failure is printed and rethrown unchecked.
     */
    @Override
    protected PropertiesWrapper readDefaultConfiguration()
    {
        try {
            final String [] configNameList = { "basiclog.config", "basiclog.properties", "logging.config" };
            PropertiesWrapper config = loadConfiguration(configNameList);
            if (config == null) {
                config = new PropertiesWrapper();
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to load logger configuration.", e);
        }
    }

    // Returns the first configuration resource that can be loaded, or null if none is found.
    private static PropertiesWrapper loadConfiguration(String [] configNameList)
    {
        for (String configName : configNameList) {
            try {
                // Only a missing resource moves on to the next name; any other exception leaves
                // the loop.
                return new PropertiesWrapper(configName);
            } catch (MissingResourceException e) {
                // try the next name
            }
        }
        return null;
    }
}
