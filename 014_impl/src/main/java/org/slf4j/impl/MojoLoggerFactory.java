/*
 * Supplies SLF4J loggers through one shared factory instance, creating a new logger object for
 * every request.
 */
package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * <p/>
 * Logger factory
 * <p/>
 *
 */
public class MojoLoggerFactory
    implements ILoggerFactory
{
    static final MojoLoggerFactory INSTANCE = new MojoLoggerFactory();

    Map loggerMap = new HashMap();

    @Override
    public Logger getLogger( String name )
    {
        // The name argument is ignored, so callers asking for the same name get distinct
        // instances.
        return new NewMojoLogger();
    }
}
