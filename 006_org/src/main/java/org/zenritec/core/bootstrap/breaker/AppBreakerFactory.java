package org.zenritec.core.bootstrap.breaker;

/**
 * CircuitBreaker factory for create
 *
 */

public abstract class AppBreakerFactory<CONF, CONFB extends AppBreakerConfigBuilder<CONF>>
        extends AbstractAppBreakerFactory<CONF, CONFB> {
    /**
     * Creates a new instance of {@link AppBreaker}
     *
     * @param id Main integral element for FaultTolerance to distinct between circuit breakers
     * @return New instance of {@link AppBreaker}
     */
    public abstract AppBreaker create(String id);

    /**
     * Creates a new instance of {@link AppBreaker}
     *
     * @param id        Main integral element for FaultTolerance to distinct between circuit breakers
     * @param groupName Grouping: two circuit breakers that have the same id but a different
     *                  group are considered different circuit breakers.
     * @return New instance of {@link AppBreaker}
     */
    public AppBreaker create(String id, String groupName) {
        // The group name is ignored by default, so both overloads resolve through create(id) alone
        // unless a subclass overrides this method.
        return create(id);
    }
}
