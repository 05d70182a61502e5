/*
 * Builds a child context lazily on the first request for a name, caches it in a concurrent map,
 * and closes all of them on destroy. Specifications are stored by name through setConfigurations,
 * and the parent arrives through ApplicationContextAware. Both must be in place before a name's
 * context is first built, since a cached context never picks up later changes. Callers reach beans
 * through getInstance, which turns a missing bean into null, or through lazy providers that build
 * the context on first use.
 */
package org.zenritec.core.context.named;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.MapPropertySource;

/**
 * Keeps one child application context per name (e.g. per service id). Each child holds the
 * configurations of the specifications registered for its name and for "default.*", then the
 * default configuration; its environment has the property propertyName set to the name, and the
 * application context is its parent.
 *
 * @param <C> the specification type
 */
public abstract class NamedContextFactory<C extends NamedContextFactory.Specification>
        implements DisposableBean, ApplicationContextAware {

    /**
     * Holds one refreshed context per name; entries are removed only all together, in destroy.
     */
    private final Map<String, AnnotationConfigApplicationContext> contexts = new ConcurrentHashMap<>();

    /**
     * Specifications by name; every name starting with "default." applies to all children.
     */
    private Map<String, C> configurations = new ConcurrentHashMap<>();

    private ApplicationContext parent;

    private final Class<?> defaultConfigType;

    private final String propertySourceName;

    private final String propertyName;

    public NamedContextFactory(Class<?> defaultConfigType, String propertySourceName, String propertyName) {
        this.defaultConfigType = defaultConfigType;
        this.propertySourceName = propertySourceName;
        this.propertyName = propertyName;
    }

    @Override
    public void setApplicationContext(ApplicationContext parent) throws BeansException {
        this.parent = parent;
    }

    public void setConfigurations(List<C> configurations) {
        // A later specification with the same name replaces the earlier one; earlier names are
        // kept, never cleared.
        for (C client : configurations) {
            this.configurations.put(client.getName(), client);
        }
    }

    @Override
    public void destroy() {
        // Closing a child destroys its beans; because the map is cleared afterwards, a later
        // getContext builds a fresh context.
        this.contexts.values().forEach(AnnotationConfigApplicationContext::close);
        this.contexts.clear();
    }

    protected AnnotationConfigApplicationContext getContext(String name) {
        // computeIfAbsent builds and refreshes at most one context per name, even when called
        // concurrently; the whole build runs inside the map's computation for that key.
        return this.contexts.computeIfAbsent(name, this::createContext);
    }

    protected AnnotationConfigApplicationContext createContext(String name) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registration order is the name's own configurations first, then those of every
        // "default." specification, then the default configuration type.
        if (this.configurations.containsKey(name)) {
            for (Class<?> configuration : this.configurations.get(name).getConfiguration()) {
                context.register(configuration);
            }
        }
        // The concurrent map's iteration order sets the order among several "default."
        // specifications.
        for (Map.Entry<String, C> entry : this.configurations.entrySet()) {
            if (entry.getKey().startsWith("default.")) {
                for (Class<?> configuration : entry.getValue().getConfiguration()) {
                    context.register(configuration);
                }
            }
        }
        // The placeholder configurer lets ${...} in the child's beans resolve against its
        // environment, including the name property set below.
        context.registerBean(PropertySourcesPlaceholderConfigurer.class);
        context.register(this.defaultConfigType);
        // addFirst puts the name ahead of the sources merged in from the parent, so propertyName
        // always reads as this name inside the child; for "users" it gives "users".
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource(this.propertySourceName,
                Collections.singletonMap(this.propertyName, name)));
        if (this.parent != null) {
            context.setParent(this.parent);
            // The child loads classes with the parent's class loader.
            context.setClassLoader(this.parent.getClassLoader());
        }
        context.setDisplayName(getClass().getSimpleName() + "-" + name);
        // Refresh creates the child's singletons now; a failure propagates out of getContext and
        // nothing is cached for the name.
        context.refresh();
        return context;
    }

    /**
     * The bean of the given type in the named context (or its parents), null when there is none.
     */
    public <T> T getInstance(String name, Class<T> type) {
        // Builds the named context first if it does not exist yet.
        AnnotationConfigApplicationContext context = getContext(name);
        try {
            // NoUniqueBeanDefinitionException is a subclass of NoSuchBeanDefinitionException, so
            // several matching beans also give null.
            return context.getBean(type);
        } catch (NoSuchBeanDefinitionException e) {
            return null;
        }
    }

    /**
     * A provider that creates the named context only when first asked.
     */
    public <T> ObjectProvider<T> getLazyProvider(String name, Class<T> type) {
        return new ClientFactoryObjectProvider<>(this, name, type);
    }

    /**
     * The configuration classes of one name.
     */
    public interface Specification {

        String getName();

        Class<?>[] getConfiguration();
    }

    private static class ClientFactoryObjectProvider<T> implements ObjectProvider<T> {

        private final NamedContextFactory<?> factory;

        private final String name;

        private final Class<T> type;

        /**
         * Caches the delegate; volatile so a provider set by one thread is seen by the others.
         */
        private volatile ObjectProvider<T> provider;

        ClientFactoryObjectProvider(NamedContextFactory<?> factory, String name, Class<T> type) {
            this.factory = factory;
            this.name = name;
            this.type = type;
        }

        private ObjectProvider<T> delegate() {
            // Two threads may both see null and both build a provider, but getContext returns the
            // same context to each, so either provider works.
            if (this.provider == null) {
                this.provider = this.factory.getContext(this.name).getBeanProvider(this.type);
            }
            return this.provider;
        }

        @Override
        public T getObject(Object... args) throws BeansException {
            return delegate().getObject(args);
        }

        @Override
        public T getIfAvailable() throws BeansException {
            return delegate().getIfAvailable();
        }

        @Override
        public T getIfUnique() throws BeansException {
            return delegate().getIfUnique();
        }

        @Override
        public T getObject() throws BeansException {
            return delegate().getObject();
        }
    }
}
