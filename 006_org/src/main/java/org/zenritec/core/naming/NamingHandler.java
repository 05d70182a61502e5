/*
 * Naming registry operations with no-op defaults: register and deregister report false, lookups
 * return null, and failure reports are ignored until an implementation overrides them.
 */
package org.zenritec.core.naming;

import java.util.List;

public interface NamingHandler {

    default boolean register(ServerInstance server) {
        return false;
    }

    default boolean deregister(ServerInstance server){
        return false;
    }

    default ServerInstance getServerInstance(String serviceName) {
        return null;
    }

    default List<ServerInstance> getServerInstanceList(String serviceName) {
        return null;
    }

    default void onConnectionFail(ServerInstance server) {
    }
}
