/*
 * Starts a small Spring Boot app through BootApplicationLauncher and checks the start-up path. It
 * covers the env type derived from the active profile and published as system properties, launcher
 * hooks called by order, the framework property source, identity and metadata in AppContext,
 * availability states, cluster metadata, and the metadata refresh after an AppRefreshEvent.
 * Further tests derive the env type from profile lists without starting a context, and check that
 * EnvironmentCustomizer makes the application name required. JUnit creates a new test instance per
 * test, so each test restores its own copy of the system properties.
 */
package org.zenritec.core.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.MissingRequiredPropertiesException;
import org.springframework.core.env.StandardEnvironment;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppContextPrinterListener;
import org.zenritec.core.application.ApplicationInfo;
import org.zenritec.core.application.availability.AppAvailabilityBean;
import org.zenritec.core.application.availability.AppAvailabilityListener;
import org.zenritec.core.application.availability.AppLivenessState;
import org.zenritec.core.application.availability.ReadinessState;
import org.zenritec.core.application.metadata.ApplicationMetadataContributor;
import org.zenritec.core.cluster.AppCluster;
import org.zenritec.core.cluster.AppClusterManagement;
import org.zenritec.core.cluster.AppClusterService;
import org.zenritec.core.cluster.AppClusterServiceProvider;
import org.zenritec.core.env.EnvironmentCustomizer;
import org.zenritec.core.event.application.AppAvailabilityChangeEvent;
import org.zenritec.core.event.context.AppRefreshEvent;
import org.zenritec.core.event.metadata.AppClusterMetadataListener;
import org.zenritec.core.event.metadata.MetadataRefreshEvent;
import org.zenritec.core.support.SpringContextHolder;

class BootApplicationLauncherTest {

    /**
     * The launcher publishes system properties; other tests in this JVM must not see them.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @AfterEach
    void restoreSystemProperties() {
        // Replacing the whole Properties object also removes keys the launcher added, not just
        // values it changed.
        System.setProperties(saved);
    }

    @Test
    void startsAppWithItsIdentityAvailabilityAndCluster() {
        // CALLS is static, so entries from an earlier run are cleared first.
        RecordingLauncherService.CALLS.clear();
        // The arguments act as a command line: dev profile, no web server, and a cluster-metadata
        // owner that is read back later.
        try (ConfigurableApplicationContext ctx = BootApplicationLauncher.run("launcher-test", TestApp.class,
                "--spring.profiles.active=dev", "--spring.main.web-application-type=none",
                "--spring.application.cluster-metadata.owner=team-a")) {
            // env type from the profile, published as system properties; hooks in order
            assertEquals("dev", System.getProperty("spring.profiles.active"));
            assertEquals("dev", System.getProperty("spring.application.env-type"));
            assertEquals("true", System.getProperty("spring.application.dev-mode"));
            assertEquals("launcher-test", System.getProperty("spring.application.name"));
            // First has order 1 and RecordingLauncherService order 2, so First is called first;
            // each entry records the simple class name, app name and env type.
            assertEquals(List.of("First:launcher-test:dev", "RecordingLauncherService:launcher-test:dev"),
                    RecordingLauncherService.CALLS);
            // framework property source and start-up system properties
            assertNotNull(ctx.getEnvironment().getPropertySources().get("frameworkProperties"));
            // The liveness health group is expected to include livenessState.
            assertEquals("livenessState", ctx.getEnvironment().getProperty("management.endpoint.health.group.liveness.include"));
            // Only presence is checked, since the value is set at start-up and is not fixed.
            assertNotNull(System.getProperty("server.local-port"));
            // identity, availability, metadata, cluster
            AppContext appContext = AppContext.getAppContextInstance();
            assertNotNull(appContext);
            assertNotNull(AppContext.getAppServiceId());
            // The service id is also stored in the app metadata under __service_id.
            assertEquals(AppContext.getAppServiceId(), AppContext.getAppMetadata().get("__service_id"));
            // contributed comes from the ApplicationInfo bean declared below.
            assertEquals("yes", AppContext.getAppMetadata().get("contributed"));
            AppAvailabilityBean availability = ctx.getBean(AppAvailabilityBean.class);
            assertEquals(AppLivenessState.CORRECT, availability.getLivenessState());
            assertEquals(ReadinessState.ACCEPTING_TRAFFIC, availability.getReadinessState());
            TestApp app = ctx.getBean(TestApp.class);
            // The recorder saw the liveness change before the readiness change.
            assertEquals(List.of(AppLivenessState.CORRECT, ReadinessState.ACCEPTING_TRAFFIC), app.states());
            // AppClusterManagement.get returns the same service bean registered in this context.
            assertSame(ctx.getBean(AppClusterService.class), AppClusterManagement.get());
            assertSame(ctx, SpringContextHolder.getApplicationContext());
            // owner arrives from the --spring.application.cluster-metadata.owner argument.
            assertEquals("team-a", AppClusterManagement.getClusterMetadata().get("owner"));
            // The test expects this refresh to produce a MetadataRefreshEvent whose refreshed map
            // holds owner, captured by the recorder bean.
            ctx.publishEvent(new AppRefreshEvent(this, null, "test"));
            assertEquals("team-a", app.refreshed.get(0).getRefreshed().get("owner"));
        }
    }

    @Test
    void envTypeComesFromOneKnownProfile() {
        // With no profile the env type is default; only the builder is created, so no context
        // needs closing.
        BootApplicationLauncher.createSpringApplicationBuilder("env-test", TestApp.class);
        assertEquals("default", System.getProperty("spring.application.env-type"));
        // Only prod among prod and custom is a known env type, so it is chosen and dev mode
        // becomes false.
        BootApplicationLauncher.createSpringApplicationBuilder("env-test", TestApp.class,
                "--spring.profiles.active=prod,custom");
        assertEquals("prod", System.getProperty("spring.application.env-type"));
        assertEquals("false", System.getProperty("spring.application.dev-mode"));
        // Two known profiles, dev and test, are ambiguous and rejected, with the profile list in
        // the message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> BootApplicationLauncher
                .createSpringApplicationBuilder("env-test", TestApp.class, "--spring.profiles.active=dev,test"));
        assertTrue(e.getMessage().contains("dev,test"));
    }

    @Test
    void applicationNameIsRequired() {
        StandardEnvironment environment = new StandardEnvironment();
        // Without the system properties source, a spring.application.name set earlier in this JVM
        // cannot satisfy the check.
        environment.getPropertySources().remove(StandardEnvironment.SYSTEM_PROPERTIES_PROPERTY_SOURCE_NAME);
        new EnvironmentCustomizer().postProcessEnvironment(environment, null);
        // After the customizer runs, validation fails because no application name is present.
        assertThrows(MissingRequiredPropertiesException.class, environment::validateRequiredProperties);
    }

    @SpringBootApplication
    static class TestApp {

        /**
         * A synchronized list, so additions from any publishing thread are kept.
         */
        final List<Object> states = Collections.synchronizedList(new ArrayList<>());
        /**
         * Filled by the recorder when a MetadataRefreshEvent is published; read after publishEvent
         * returns.
         */
        final List<MetadataRefreshEvent> refreshed = new ArrayList<>();

        List<Object> states() {
            return states;
        }

        @Bean
        ApplicationInfo applicationInfo() {
            ApplicationInfo info = new ApplicationInfo();
            info.getMetadata().put("contributed", "yes");
            return info;
        }

        @Bean
        AppContextPrinterListener appContextPrinterListener() {
            return new AppContextPrinterListener(AppContext.getAppContextInstance());
        }

        @Bean
        AppAvailabilityBean appAvailability() {
            return new AppAvailabilityBean();
        }

        @Bean
        AppAvailabilityListener appAvailabilityListener(AppAvailabilityBean appAvailability) {
            return new AppAvailabilityListener(appAvailability);
        }

        @Bean
        ApplicationMetadataContributor applicationMetadataContributor(ApplicationInfo applicationInfo) {
            return new ApplicationMetadataContributor(applicationInfo, AppContext.getAppContextInstance(), null);
        }

        @Bean
        AppClusterService appClusterService(org.springframework.core.env.Environment environment) {
            AppCluster cluster = new AppCluster();
            // Cluster metadata is copied once from the environment when the bean is created; the
            // lambda returns this same AppCluster on every call.
            cluster.getMetadata().putAll(AppClusterManagement.getClusterMetadataFromEnvironment(environment));
            return () -> cluster;
        }

        @Bean
        AppClusterServiceProvider appClusterServiceProvider() {
            // The provider is built with an empty list.
            return new AppClusterServiceProvider(Collections.emptyList());
        }

        @Bean
        AppClusterMetadataListener appClusterMetadataListener() {
            return new AppClusterMetadataListener();
        }

        @Bean
        ApplicationListener<ApplicationEvent> recorder() {
            // Only the two event types under test are stored; every other event is ignored.
            return event -> {
                if (event instanceof AppAvailabilityChangeEvent) {
                    states.add(((AppAvailabilityChangeEvent) event).getState());
                } else if (event instanceof MetadataRefreshEvent) {
                    refreshed.add((MetadataRefreshEvent) event);
                }
            };
        }
    }
}
