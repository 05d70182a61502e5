/*
 * Checks how the local bootstrap loader and AppBootstrapLoaderDelegate choose port and service id,
 * what a full local load puts into the AppInstance, and several AppContext and InternalAppInstance
 * behaviours. The loader helper replaces the environment reads with fixed values, and the delegate
 * helper pairs a loader with a fresh context over a MockEnvironment of app settings. AppContext
 * keeps its instance and context in static holders shared by the whole process, so the load helper
 * reaches them by reflection through the field names appInstanceHolder and appContextHolder, and
 * renaming those fields breaks these tests.
 */
package org.zenritec.core.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.util.ReflectionTestUtils;
import org.zenritec.core.application.context.LocalAppContextLoader;
import org.zenritec.core.application.context.LocalAppContextLoader.LocalAppBootstrapLoader;
import org.zenritec.core.bootstrap.AppBootstrapLoader;
import org.zenritec.core.bootstrap.AppBootstrapLoaderDelegate;
import org.zenritec.core.bootstrap.discovery.GenericAppDiscoveryClientBeanPostProcessor;

class LocalAppContextLoaderTest {

    /**
     * The local loader as it reads the process environment, with the given SERVICE_ID and PORT.
     */
    static LocalAppBootstrapLoader loader(String serviceId, String port) {
        // Only getAppServiceId and getPort are overridden; every other loader value, such as the
        // IP address, still comes from LocalAppBootstrapLoader.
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

    /**
     * Each delegate gets a new context, but the MockEnvironment is shared, so properties added to
     * it later are seen by delegates built after that.
     */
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
        // The loader's string 7070 comes back as the number 7070, beating server.port 9091;
        // likewise svc-1 beats spring.application.id.
        assertEquals(7070, delegate.getPortNumber());
        assertEquals("svc-1", delegate.getAppServiceId());
    }

    @Test
    void unsetVariablesFallBackToTheAppSettings() {
        LocalAppBootstrapLoader unset = loader(null, null);
        assertNull(unset.getPortNumber());
        MockEnvironment environment = new MockEnvironment().withProperty("server.port", "9091")
                .withProperty("spring.application.id", "app-id").withProperty("spring.application.name", "app");
        // With neither variable set the loader has no port number, so the fallback is traced here:
        // port from server.port, 9091; service id from spring.application.id, app-id, which
        // outranks spring.application.name.
        assertEquals(9091, delegate(unset, environment).getPortNumber());
        assertEquals("app-id", delegate(unset, environment).getAppServiceId());
        environment.withProperty("spring.application.instance-id", "instance-1");
        // Once spring.application.instance-id is present it outranks the app id, giving
        // instance-1.
        assertEquals("instance-1", delegate(unset, environment).getAppServiceId());
        MockEnvironment bare = new MockEnvironment().withProperty("spring.application.ip-address", "10.0.0.9");
        assertEquals(8080, delegate(unset, bare).getPortNumber());
        assertEquals("10.0.0.9:8080", delegate(unset, bare).getAppServiceId());
    }

    /**
     * The instance a local load builds from the loader and settings; the process-wide holders are
     * emptied for the load and put back afterwards, so the instance read is the one just built.
     */
    @SuppressWarnings("unchecked")
    static AppInstance load(LocalAppBootstrapLoader loader, MockEnvironment environment) {
        AtomicReference<AppInstance> instances =
                (AtomicReference<AppInstance>) ReflectionTestUtils.getField(AppContext.class, "appInstanceHolder");
        AtomicReference<AppContext> contexts =
                (AtomicReference<AppContext>) ReflectionTestUtils.getField(AppContext.class, "appContextHolder");
        AppInstance savedInstance = instances.getAndSet(null);
        AppContext savedContext = contexts.getAndSet(null);
        try {
            GenericApplicationContext context = new GenericApplicationContext();
            context.setEnvironment(environment);
            // Only the loader lookup is replaced, so the rest of load runs unchanged with the stub
            // loader and this environment.
            return new LocalAppContextLoader() {
                @Override
                public AppBootstrapLoader getAppBootstrapLoader(ApplicationContext applicationContext) {
                    return loader;
                }
            }.load(context).getAppInstance();
        } finally {
            // Restoring in finally keeps the process-wide holders intact for later tests even when
            // load throws.
            instances.set(savedInstance);
            contexts.set(savedContext);
        }
    }

    @Test
    void loadTakesTheServiceIdFromTheAppIdAndKeepsTheConfiguredIp() {
        LocalAppBootstrapLoader loader = new LocalAppBootstrapLoader() {
            @Override
            public String getAppServiceId() {
                return "svc-1";
            }

            @Override
            public String getIpAddress() {
                return "10.9.9.9";
            }
        };
        MockEnvironment environment = new MockEnvironment().withProperty("spring.application.id", "app-id")
                .withProperty("spring.application.name", "app")
                .withProperty("spring.application.ip-address", "10.1.2.3");
        AppInstance instance = load(loader, environment);
        assertEquals("app-id", instance.getAppServiceId());
        assertEquals("svc-1", instance.getAppInstanceId());
        assertEquals("10.1.2.3", instance.getIpAddress());
        // With no spring.application.id the service id falls back to spring.application.name, app.
        assertEquals("app", load(loader, new MockEnvironment().withProperty("spring.application.name", "app"))
                .getAppServiceId());
    }

    @Test
    void metadataPassedBackToItsInstanceIsKept() {
        InternalAppInstance instance = new InternalAppInstance();
        instance.getAppMetadata().put("owner", "team-a");
        // The map passed back is the instance's own map, so the entry must survive a setter whose
        // argument and target are the same object.
        instance.setAppMetadata(instance.getAppMetadata());
        assertEquals("team-a", instance.getAppMetadata().get("owner"));
    }

    @Test
    void initializerHandsTheLoadedContextOnWhenItRunsAgain() {
        AppContextInitializer initializer = new AppContextInitializer();
        GenericApplicationContext parent = new GenericApplicationContext();
        parent.setEnvironment(new MockEnvironment().withProperty("spring.application.name", "initializer-test"));
        // The first run loads an AppContext that getAppContextInstance then returns.
        initializer.initialize(parent);
        AppContext appContext = AppContext.getAppContextInstance();
        assertNotNull(appContext);
        GenericApplicationContext child = new GenericApplicationContext();
        // A second run on another context finds that loaded AppContext and registers a discovery
        // post-processor holding the same instance.
        initializer.initialize(child);
        // get() fails the test with NoSuchElementException when no such post-processor was
        // registered.
        BeanPostProcessor postProcessor = child.getDefaultListableBeanFactory().getBeanPostProcessors().stream()
                .filter(GenericAppDiscoveryClientBeanPostProcessor.class::isInstance).findFirst().get();
        assertSame(appContext, ReflectionTestUtils.getField(postProcessor, "appContext"));
        // the breaker switch is its own key, not the dyeing one
        assertFalse(appContext.isBreakerEnabled(new MockEnvironment()
                .withProperty("spring.bootstrap.breaker.enabled", "false")
                .withProperty("spring.bootstrap.breaker.dip.enabled", "true")));
    }

    @Test
    void theInstanceUriCarriesAnIpv6Address() {
        // The setters return the instance, so they chain; the IPv6 literal must come back
        // bracketed as the URI host while the port stays 7070.
        URI uri = new InternalAppInstance().setIpAddress("fe80::1").setAppPort(7070).getAppUri();
        assertEquals("[fe80::1]", uri.getHost());
        assertEquals(7070, uri.getPort());
    }

    @Test
    void traceIdsArePerThread() throws Exception {
        // Clearing first removes a trace id that earlier tests may have left on this thread.
        AppContext.removeContext();
        Thread other = new Thread(() -> AppContext.setTraceId("trace-other"));
        other.start();
        // join waits until the other thread has set its value, so the null read next shows
        // isolation between threads rather than timing.
        other.join();
        assertNull(AppContext.getTraceId());
        AppContext.setTraceId("trace-main");
        assertEquals("trace-main", AppContext.getTraceId());
        AppContext.removeContext();
        assertNull(AppContext.getTraceId());
    }
}
