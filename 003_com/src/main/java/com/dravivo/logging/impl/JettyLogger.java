/*
 * Adapts Jetty's Logger interface onto one shared ILogNode, so Jetty's output goes through the
 * same queued logging as the rest of the program. Each Jetty level moves one step down: debug
 * becomes trace, info becomes debug, and warn stays warn. The node is held statically and set
 * through setLogNode, which LogManager calls right after installing an instance with Jetty's Log.
 */
package com.dravivo.logging.impl;

import com.dravivo.logging.ILogNode;

import org.eclipse.jetty.util.log.Logger;

public class JettyLogger implements Logger {

    /**
     * Shared by every instance, and getLogger returns this same object, so every Jetty logger name
     * writes to this one node.
     */
    private static ILogNode logger;
    /**
     * Only reported back through isDebugEnabled; the debug methods forward to the node whatever
     * its value.
     */
    private boolean jettydebug = false;

    public JettyLogger() {
    }

    public static void setLogNode(ILogNode logNode) {
        logger = logNode;
    }

    /** {@inheritDoc} */
    public void debug(String msg, Object... args) {
        logger.trace(createMessage(msg, args));
    }

    /** {@inheritDoc} */
    public void debug(String msg, Throwable thrown) {
        logger.trace(msg, thrown);
    }

    /** {@inheritDoc} */
    public void debug(Throwable thrown) {
        logger.trace(thrown);
    }

    /** {@inheritDoc} */
    public Logger getLogger(String name) {
        return this;
    }

    /** {@inheritDoc} */
    public String getName() {
        return "";
    }

    /** {@inheritDoc} */
    public void info(String msg, Object... args) {
        logger.debug(createMessage(msg, args));
    }

    /** {@inheritDoc} */
    public void info(String msg, Throwable thrown) {
        logger.debug(msg, thrown);
    }

    /** {@inheritDoc} */
    public void info(Throwable thrown) {
        logger.debug(thrown);
    }

    /** {@inheritDoc} */
    public boolean isDebugEnabled() {
        return jettydebug;
    }

    /** {@inheritDoc} */
    public void setDebugEnabled(boolean enabled) {
        jettydebug = enabled;
    }

    /** {@inheritDoc} */
    public void warn(String msg, Object... args) {
        logger.warn(createMessage(msg, args));
    }

    /** {@inheritDoc} */
    public void warn(String msg, Throwable thrown) {
        logger.warn(msg, thrown);
    }

    /** {@inheritDoc} */
    public void warn(Throwable thrown) {
        logger.warn(thrown);
    }

    /** {@inheritDoc} */
    public void ignore(Throwable ignored) {
        // do not care about the exception
    }

    /**
     * Returns an object whose toString joins msg and each argument with " - ", so the text is
     * built only when a subscriber formats it; msg "Started" with args 8080 and "ok" gives
     * "Started - 8080 - ok", and null args give msg alone.
     */
    private Object createMessage(final String msg,
            final Object... args) {

        @SuppressWarnings("all")
        /** lazy message generation */
        Object message = new Object() {

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(msg);
                if (args != null) {
                    for (Object arg : args) {
                        sb.append(" - ").append(arg);
                    }
                }
                return sb.toString();
            }
        };

        return message;
    }

}
