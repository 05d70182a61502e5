package org.zenritec.core.bootstrap.breaker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Base of the breaker factories: holds one configuration per breaker id.
 *
 * @param <CONF>  The type of breaker config.
 * @param <CONFB> The type of breaker config builder.
 */
public abstract class AbstractAppBreakerFactory<CONF, CONFB extends AppBreakerConfigBuilder<CONF>> {

    private final Map<String, CONF> configurations = new ConcurrentHashMap<>();

    /**
     * Builds a configuration for each id with the consumer applied to its builder.
     */
    public void configure(Consumer<CONFB> consumer, String... ids) {
        for (String id : ids) {
            CONFB builder = configBuilder(id);
            consumer.accept(builder);
            this.configurations.put(id, builder.build());
        }
    }

    protected Map<String, CONF> getConfigurations() {
        return this.configurations;
    }

    protected abstract CONFB configBuilder(String id);

    /**
     * Sets the configuration used for ids that were not configured.
     */
    public abstract void configureDefault(Function<String, CONF> defaultConfiguration);
}
