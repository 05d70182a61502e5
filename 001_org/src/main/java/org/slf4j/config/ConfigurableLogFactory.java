package org.slf4j.config;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

import prinovan.config.PropertiesWrapper;

/**
 * A base class for ILoggerFactory instances that produce ConfigurableLoggers.
 * This provides a caching mechanism for loggers, and allows for finer-grained
 * configurations when invoked statically via the getClassLogger methods.
 * <p>
 * Use it like this to get a configurable logger instance in your class (passing
 * optional context names as strings):<pre>
 *   ConfigurableLogger logger = ConfigurableLogFactory.getClassLogger(MyClassName.class, contextNames);
 * </pre>
 * The default configuration is supplied by the subclass through readDefaultConfiguration().
 * <p>
 * The first time that a specific class logger is defined, a list of configuration
 * contexts specific to that class is set on its configuration, starting with the
 * most narrowly defined context which refers to the full class name.
 * <br>
 * For example:<pre>
 *   ConfigurableLogger logger = ConfigurableLogFactory.getClassLogger(MyClassName.class, "config1", "config2");
 * </pre>This produces a context list of:<pre>
 *   mypackage.MyClassName.logging
 *   MyClassName.logging
 *   config1.logging
 *   config2.logging
 *   logging
 * </pre>
 * Loggers requested only by name get the single context "logging".
 */
public abstract class ConfigurableLogFactory implements ILoggerFactory
{
    /**
     * Cache of loggers keyed by logger name. Class loggers use the full class name, so a name-only
     * request for that same string returns the class logger, and the reverse.
     */
    protected final ConcurrentHashMap<String, ConfigurableLogger>  loggerMap = new ConcurrentHashMap<>();
    /**
     * This runs while the base class initializes, before subclass fields are set, so
     * readDefaultConfiguration() must not depend on subclass instance state.
     */
    protected volatile  PropertiesWrapper  config = readDefaultConfiguration();


    //---------------------------------------------------//
    // Public methods.
    //---------------------------------------------------//


    // Gets a logger for a class, using the factory's default configuration as reference.
    // Example usage:  logger = factory.getLogger(MyClassName.class)
    public ConfigurableLogger getLogger(Class<?> type, String ... additionalContexts)
    {
        return getLogger(type, config, additionalContexts);
    }


    /**
     * The reference configuration and extra contexts only take effect the first time a class is
     * requested. Later calls return the cached logger unchanged.
     */
    public ConfigurableLogger getLogger(Class<?> type, PropertiesWrapper reference, String ... additionalContexts)
    {
        final String  name = type.getName();
        ConfigurableLogger  logger = loggerMap.get(name);
        if (logger == null) {
            // We haven't stored a config for this logger yet, so lets create a new config based on the default.
            PropertiesWrapper  newConfig = new PropertiesWrapper(reference, config); // fill missing properties from default
            ConfigurableLogger  newLogger = makeLogger(type, newConfig, additionalContexts);
            // Two threads may build loggers for the same name at once. putIfAbsent keeps the first
            // one stored, both callers return it, and the other instance is discarded.
            logger = loggerMap.putIfAbsent(name, newLogger);
            if (logger == null) {
                logger = newLogger;
            }
        }
        return logger;
    }


    public ConfigurableLogger getLogger(String name)
    {
        ConfigurableLogger  logger = loggerMap.get(name);
        if (logger == null) {
            // We haven't stored a config this logger name yet, so lets create a new config based on the default.
            String [] contextList = {"logging"};
            // Name-only loggers share the factory's default config object, which is why makeLogger
            // locks it.
            ConfigurableLogger  newLogger = makeLogger(name, config, contextList);
            logger = loggerMap.putIfAbsent(name, newLogger);
            if (logger == null) {
                logger = newLogger;
            }
        }
        return logger;
    }


    // Create a new logger configuration, using passed-in context keys.
    private ConfigurableLogger makeLogger(Class<?> type, PropertiesWrapper config, String [] additionalContexts)
    {
        // Two class contexts plus the trailing "logging". With two extra contexts the array holds
        // 5 entries, and every slot is filled.
        final String [] contextList = new String[3 + additionalContexts.length];
        int index = 0;

        // Add contexts with fully-qualified class name first.
        final String  className = type.getName(); // gets full name, including package
        contextList[index++] = className + ".logging";
        contextList[index++] = type.getSimpleName() + ".logging"; // just the class name

        for (String context : additionalContexts) {
            contextList[index++] = context + ".logging";
        }

        // Add contexts for system properties at the end.
        contextList[index++] = "logging";

        // Create a new logger from the full context list.
        final ConfigurableLogger  logger = makeLogger(className, config, contextList);
        return logger;
    }


    private ConfigurableLogger  makeLogger(String name, PropertiesWrapper config, String [] contextList)
    {
        // This method can get called by several threads, so lock the config properties
        // for the duration of the setContext() and logger creation.
        final ConfigurableLogger  logger;
        // setContext changes the config passed in, so the context change and createLogger must run
        // under one lock. Without it, another thread could switch the context before the logger
        // reads the config.
        synchronized (config) {
            config.setContext(contextList);

            // Now create a new logger using the config properties.
            logger = createLogger(name, config);
        }
        return logger;
    }


    protected abstract ConfigurableLogger createLogger(String loggerName, PropertiesWrapper config);

    protected abstract PropertiesWrapper readDefaultConfiguration();


    /**
     * Any failure, including a non-configurable slf4j binding, is printed to stdout and rethrown
     * as a CancellationException carrying the root-cause message.
     */
    public static PropertiesWrapper getDefaultConfiguration()
    {
        try {
            // Get the default configuration for the current log factory.
            final ConfigurableLogFactory  factory = getConfigurableFactory();
            // Return a clone so callers can't change the factory's configuration.
            return factory.config.clone();
        } catch (Exception e) {
            String message = extractErrorMessage(e);
            System.out.println();
            System.out.println(message);
            throw new CancellationException(message);
        }
    }


    public static ConfigurableLogger getClassLogger(Class<?> type, String ... additionalContexts)
    {
        try {
            final ConfigurableLogFactory  factory = getConfigurableFactory();
            return factory.getLogger(type, additionalContexts);
        } catch (Exception e) {
            String message = extractErrorMessage(e);
            System.out.println();
            System.out.println(message);
            throw new CancellationException(message);
        }
    }


    /**
     * Unlike the overload above, failures here propagate without being printed or wrapped.
     */
    public static ConfigurableLogger getClassLogger(Class<?> type, PropertiesWrapper config, String ... additionalContexts)
    {
        final ConfigurableLogFactory  factory = getConfigurableFactory();
        return factory.getLogger(type, config, additionalContexts);
    }


    // Builds a message from the root cause of an exception and the class where it was thrown.
    private static String extractErrorMessage(Throwable e)
    {
        // Walks to the innermost cause. The message names the class of that cause's top stack
        // frame, as "pkg.Foo Error: text", or just " Error: text" when the trace is empty.
        Throwable error = e;
        Throwable cause = error.getCause();
        while (cause != null) {
            error = cause;
            cause = error.getCause();
        }
        final StackTraceElement [] trace = error.getStackTrace();
        final String  source = (trace.length > 0) ? trace[0].getClassName() : "";
        return source +" Error: "+ error.getMessage();
    }


    private static ConfigurableLogFactory getConfigurableFactory()
    {
        // This works only when the active slf4j binding yields a ConfigurableLogFactory; otherwise
        // every static accessor fails.
        final ILoggerFactory factory = LoggerFactory.getILoggerFactory();
        if (factory instanceof ConfigurableLogFactory) {
            return (ConfigurableLogFactory) factory;
        } else {
            throw new UnsupportedOperationException("slf4j.ILoggerFactory is not a ConfigurableLogFactory.  Its a "+ factory.getClass().getName());
        }
    }
}
