/*
 * Contract for a builder whose build method yields a configuration object of type CONF.
 */
package org.zenritec.core.bootstrap.breaker;

public interface AppBreakerConfigBuilder<CONF> {
    CONF build();
}
