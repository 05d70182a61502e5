/*
 * Binds SLF4J 1.x, which loads this class by name, to FotonLoggerFactory: the single enum constant
 * hands out that factory's INSTANCE and reports its class name.
 */
package org.slf4j.impl;

import com.melrevan.foton.common.sdk.log.FotonLoggerFactory;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public enum StaticLoggerBinder implements LoggerFactoryBinder {
    INSTANCE;

    /**
     * SLF4J reads this field to check that the binding matches its API version.
     */
    public static String REQUESTED_API_VERSION = "1.6";
    private static final String LOGGER_FACTORY_NAME = FotonLoggerFactory.class.getName();

    public static StaticLoggerBinder getSingleton() {
        return INSTANCE;
    }

    public ILoggerFactory getLoggerFactory() {
        return FotonLoggerFactory.INSTANCE;
    }

    public String getLoggerFactoryClassStr() {
        return LOGGER_FACTORY_NAME;
    }



}
