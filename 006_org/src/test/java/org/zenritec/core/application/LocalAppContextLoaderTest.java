package org.zenritec.core.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URI;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.env.MockEnvironment;
import org.zenritec.core.application.context.LocalAppContextLoader.LocalAppBootstrapLoader;
import org.zenritec.core.bootstrap.AppBootstrapLoaderDelegate;

class LocalAppContextLoaderTest {

    /**
     * The local loader as it reads the process environment, with the given SERVICE_ID and PORT.
     */
    static LocalAppBootstrapLoader loader(String serviceId, String port) {
        return new LocalAppBootstrapLoader() {
            @Override
            public String getAppServiceId() {
                return serviceId;
            }

            @Override
            public String getPort() {
                return port;
            }
        };
    }

    static AppBootstrapLoaderDelegate delegate(LocalAppBootstrapLoader loader, MockEnvironment environment) {
        GenericApplicationContext context = new GenericApplicationContext();
        context.setEnvironment(environment);
        return new AppBootstrapLoaderDelegate(loader, context);
    }

    @Test
    void environmentVariablesWinOverTheAppSettings() {
        MockEnvironment environment = new MockEnvironment().withProperty("server.port", "9091")
                .withProperty("spring.application.id", "app-id");
        AppBootstrapLoaderDelegate delegate = delegate(loader("svc-1", "7070"), environment);
        assertEquals(7070, delegate.getPortNumber());
        assertEquals("svc-1", delegate.getAppServiceId());
    }

    @Test
    void unsetVariablesFallBackToTheAppSettings() {
        LocalAppBootstrapLoader unset = loader(null, null);
        assertNull(unset.getPortNumber());
        MockEnvironment environment = new MockEnvironment().withProperty("server.port", "9091")
                .withProperty("spring.application.id", "app-id").withProperty("spring.application.name", "app");
        assertEquals(9091, delegate(unset, environment).getPortNumber());
        assertEquals("app-id", delegate(unset, environment).getAppServiceId());
        environment.withProperty("spring.application.instance-id", "instance-1");
        assertEquals("instance-1", delegate(unset, environment).getAppServiceId());
        MockEnvironment bare = new MockEnvironment().withProperty("spring.application.ip-address", "10.0.0.9");
        assertEquals(8080, delegate(unset, bare).getPortNumber());
        assertEquals("10.0.0.9:8080", delegate(unset, bare).getAppServiceId());
    }

    @Test
    void theInstanceUriCarriesAnIpv6Address() {
        URI uri = new InternalAppInstance().setIpAddress("fe80::1").setAppPort(7070).getAppUri();
        assertEquals("[fe80::1]", uri.getHost());
        assertEquals(7070, uri.getPort());
    }

    @Test
    void traceIdsArePerThread() throws Exception {
        AppContext.removeContext();
        Thread other = new Thread(() -> AppContext.setTraceId("trace-other"));
        other.start();
        other.join();
        assertNull(AppContext.getTraceId());
        AppContext.setTraceId("trace-main");
        assertEquals("trace-main", AppContext.getTraceId());
        AppContext.removeContext();
        assertNull(AppContext.getTraceId());
    }
}
