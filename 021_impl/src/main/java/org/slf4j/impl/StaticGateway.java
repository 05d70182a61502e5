/*
 * Gives subclasses the active SLF4J service provider by calling a LoggerFactory method
 * reflectively.
 */
package org.slf4j.impl;

import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;
import org.slf4j.spi.SLF4JServiceProvider;

class StaticGateway {
    /**
     * Stays null until the first successful lookup.
     */
    private SLF4JServiceProvider provider;

    protected StaticGateway() {
    }

    protected SLF4JServiceProvider getServiceProvider() {
        // Looks up the provider reflectively through LoggerFactory.getProvider()
        // and caches it for later calls.
        if (provider == null) {
            try {
                final Method meth = LoggerFactory.class.getDeclaredMethod("getProvider");
                // Allows the call even if getProvider is not public.
                meth.setAccessible(true);
                provider = (SLF4JServiceProvider) meth.invoke(null);
            } catch (Throwable t) {
                // Any lookup failure, such as a missing method, becomes an unchecked Error.
                throw new Error(t);
            }
        }
        return provider;
    }

}
