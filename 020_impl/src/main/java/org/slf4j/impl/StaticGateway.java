package org.slf4j.impl;

import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;
import org.slf4j.spi.SLF4JServiceProvider;

/**
 * Superclass of binder classes such as {@link StaticLoggerBinder},
 * implementing specifics needed for delegating calls of binder classes to
 * the registered {@link SLF4JServiceProvider}.
 */
class StaticGateway {

    private SLF4JServiceProvider provider;

    protected StaticGateway() {
    }

    // The provider is obtained through LoggerFactory's non-public getProvider() method.
    protected SLF4JServiceProvider getServiceProvider() {
        // A null result is not cached, so the reflective lookup repeats on the next call.
        if (provider == null) {
            try {
                Method method = LoggerFactory.class.getDeclaredMethod("getProvider");
                // getProvider is not public, so access checks must be lifted before invoking it
                // statically with a null receiver.
                method.setAccessible(true);
                provider = (SLF4JServiceProvider) method.invoke(null);
            } catch (Throwable t) {
                // Any failure, such as a missing method or denied access, surfaces as an unchecked
                // Error wrapping the cause.
                throw new Error(t);
            }
        }
        return provider;

    }
}
