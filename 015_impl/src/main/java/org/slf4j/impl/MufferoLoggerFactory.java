/*
 * Serves SLF4J logger requests by wrapping the Muffero logger of the same name in an adapter.
 */
package org.slf4j.impl;

import net.rumati.logging.muffero.LoggerFactory;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

class MufferoLoggerFactory implements ILoggerFactory {

    @Override
    public Logger getLogger(String name) {
        // Builds a new adapter on every call; this class keeps no cache of its own.
        return new MufferoLoggerAdapter(
                LoggerFactory.getLogger(name));
    }
}
