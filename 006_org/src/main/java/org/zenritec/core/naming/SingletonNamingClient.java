/*
 * Delegates lookup and failure reports to the handler stored in NamingUrlHandlerFactory, reading
 * it on every call, so a handler must be set beforehand or each call throws NullPointerException.
 */
package org.zenritec.core.naming;

import org.zenritec.core.naming.provider.NamingUrlHandlerFactory;

public class SingletonNamingClient implements NamingClient {

    @Override
    public ServerInstance getServer(String uniqueCode) {
        return NamingUrlHandlerFactory.get().getServerInstance(uniqueCode);
    }

    @Override
    public void onConnectionFail(ServerInstance server) {
        NamingUrlHandlerFactory.get().onConnectionFail(server);
    }

}
