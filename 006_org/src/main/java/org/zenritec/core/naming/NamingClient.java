/*
 * Resolves a server for a unique code and accepts reports of failed connections.
 */
package org.zenritec.core.naming;

public interface NamingClient {

    ServerInstance getServer(String uniqueCode);

    void onConnectionFail(ServerInstance server);
}
