/*
 * Builds one composite property source per call to locatePropertySource, named after the runtime
 * class, by running fixed template steps that subclasses fill in. The steps are: install the
 * builder once, prepare the environment, add remote sources, then add optional local ones. The
 * builder sits in an AtomicReference that only the first non-null result of
 * obtainPropertySourceBuilder fills, and subclasses read it back through getPropertySourceBuilder.
 * addFirstPropertySource is the shared helper for placing a source at the front of the composite.
 */
package org.zenritec.core.bootstrap.config;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.zenritec.core.bootstrap.config.client.ConfigMapPropertySource;
import org.zenritec.core.bootstrap.config.client.ConfigMapPropertySourceBuilder;

public abstract class AbstractAppPropertySourceLocator<S extends ConfigMapPropertySource> implements AppPropertySourceLocator {

    private final String propertySourceName;
    protected final Logger log;
    private AtomicReference<ConfigMapPropertySourceBuilder<S>> propertySourceBuilderRef;

    public AbstractAppPropertySourceLocator() {
        // Class.toString adds a "class " prefix, so a subclass com.x.Foo gets the name "class
        // com.x.Foo.AppPropertySource".
        this.propertySourceName = String.format("%s.AppPropertySource", getClass());
        this.log = LoggerFactory.getLogger(getClass());
        this.propertySourceBuilderRef = new AtomicReference<>();
    }

    @Override
    public final  PropertySource<?> locatePropertySource(Environment environment) {

        // obtainPropertySourceBuilder runs on every call, but only a result that meets a null
        // reference is kept. If the first result is null, a later call can still install one, and
        // getPropertySourceBuilder returns null until then.
        this.propertySourceBuilderRef.compareAndSet(null, obtainPropertySourceBuilder());

        // A plain Environment that is not a ConfigurableEnvironment fails here with
        // ClassCastException.
        ConfigurableEnvironment configurableEnvironment = (ConfigurableEnvironment) environment;

        prepareEnvironment(configurableEnvironment);

        CompositePropertySource compositePropertySource =
                new CompositePropertySource(this.propertySourceName);

        loadRemotePropertySource(configurableEnvironment, compositePropertySource);

        // This runs after the remote step, so sources it places with addFirstPropertySource end up
        // ahead of the remote ones and win lookups.
        loadPropertySourceIfPresent(configurableEnvironment, compositePropertySource);

        return compositePropertySource;
    }

    protected final ConfigMapPropertySourceBuilder<S> getPropertySourceBuilder() {
        return this.propertySourceBuilderRef.get();
    }


    protected final void addFirstPropertySource(final CompositePropertySource composite,
                                                ConfigMapPropertySource configMapPropertySource, boolean ignoreEmpty) {

        // A null source or composite is skipped without error.
        if (null == configMapPropertySource || null == composite) {
            return;
        }

        // With ignoreEmpty set, a source whose map has no entries is not added at all.
        if (ignoreEmpty && configMapPropertySource.getSource().isEmpty()) {
            return;
        }

        composite.addFirstPropertySource(configMapPropertySource);
    }

    protected abstract void prepareEnvironment(ConfigurableEnvironment environment);

    protected abstract ConfigMapPropertySourceBuilder<S> obtainPropertySourceBuilder();

    protected abstract void loadRemotePropertySource(ConfigurableEnvironment environment,
                                                     final CompositePropertySource compositePropertySource);

    protected abstract void loadPropertySourceIfPresent(ConfigurableEnvironment environment,
                                                        final CompositePropertySource compositePropertySource);
}
