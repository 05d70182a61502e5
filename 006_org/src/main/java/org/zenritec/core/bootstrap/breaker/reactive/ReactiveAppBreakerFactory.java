package org.zenritec.core.bootstrap.breaker.reactive;

import org.zenritec.core.bootstrap.breaker.AbstractAppBreakerFactory;
import org.zenritec.core.bootstrap.breaker.AppBreakerConfigBuilder;

/**
 * A Factory use to create {@link ReactiveAppBreaker}.
 *
 * @param <CONF>  The type of breaker config.
 * @param <CONFB> The type of breaker config builder.
 */
public abstract class ReactiveAppBreakerFactory<CONF, CONFB extends AppBreakerConfigBuilder<CONF>>
        extends
        AbstractAppBreakerFactory<CONF, CONFB> {

    /**
     * Creates a {@link ReactiveAppBreaker} by name.
     *
     * @param name name of breaker
     * @return reactive breaker
     */
    public abstract ReactiveAppBreaker create(String name);

    /**
     * The group name is ignored by default, so every group gets a breaker created by name alone;
     * override this to use groups.
     */
    public ReactiveAppBreaker create(String name, String groupName) {
        return create(name);
    }
}
