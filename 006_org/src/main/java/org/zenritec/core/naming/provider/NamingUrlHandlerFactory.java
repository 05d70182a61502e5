/*
 * Holds one process-wide handler in a static field; set replaces it, and get returns null until
 * set has been called.
 */
package org.zenritec.core.naming.provider;

import org.zenritec.core.naming.NamingUrlHandler;

public class NamingUrlHandlerFactory {
    private static NamingUrlHandler handler;

    public static NamingUrlHandler get() {
        return handler;
    }

    public static void set(NamingUrlHandler namingHandler) {
        handler = namingHandler;
    }
}
