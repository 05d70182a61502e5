package org.slf4j.impl;

import org.slf4j.ILoggerFactory;

public class EclipseLogLoggerFactory implements ILoggerFactory {

    /**
     * Created with the factory, so each factory instance holds its own logger.
     */
    private final EclipseLogLogger logger = new EclipseLogLogger();

    // Every name shares the same logger instance.
    @Override
    public EclipseLogLogger getLogger(final String name) {
        return this.logger;
    }
}
