/*
 * Installs a NamingUrlHandler through NamingUrlHandlerFactory and checks that
 * SingletonNamingClient passes server lookups and failure reports to it.
 */
package org.zenritec.core.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.zenritec.core.naming.provider.NamingUrlHandlerFactory;

class SingletonNamingClientTest {

    @Test
    void callsGoToTheHandlerSetInTheFactory() {
        List<ServerInstance> failed = new ArrayList<>();
        NamingUrlHandlerFactory.set(new NamingUrlHandler() {
            @Override
            public String getRealIpUrl(String url) {
                return url;
            }

            @Override
            public List<String> getRealIpUrlList(String url) {
                return List.of(url);
            }

            @Override
            public ServerInstance getServerInstance(String serviceName) {
                // orders gets a host:port:weight string; any other service gets a bare host.
                return ServerInstance.of("orders".equals(serviceName) ? "10.0.0.7:8081:3" : "10.0.0.9");
            }

            @Override
            public void onConnectionFail(ServerInstance server) {
                failed.add(server);
            }
        });
        NamingClient client = new SingletonNamingClient();

        ServerInstance server = client.getServer("orders");
        // toString shows only host and port, without the weight 3.
        assertEquals("10.0.0.7:8081", server.toString());
        assertEquals(3, server.getWeight());
        // A bare host with no port gets port 80.
        assertEquals(80, client.getServer("other").getPort());
        client.onConnectionFail(server);
        // The handler received a server equal to one built from the same host and port 8081.
        assertEquals(List.of(ServerInstance.of("10.0.0.7", 8081)), failed);
    }
}
