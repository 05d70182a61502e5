/*
 * Hands out one `FotonLogger` per name, cached so that repeated `getLogger` calls return the same
 * instance. `INSTANCE` is the single factory, and the constructor is private.
 */
package com.melrevan.foton.common.sdk.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * SLF4J 的日志工厂：每个名字一个 FotonLogger
 */
public class FotonLoggerFactory implements ILoggerFactory {

    public static final FotonLoggerFactory INSTANCE = new FotonLoggerFactory();

    private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

    private FotonLoggerFactory() {
    }

    @Override
    public Logger getLogger(String name) {
        // `computeIfAbsent` on a `ConcurrentHashMap` creates a logger at most once per name, even
        // under concurrent calls. A null name throws.
        return loggers.computeIfAbsent(name, FotonLogger::new);
    }
}
