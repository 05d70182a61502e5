/*
 * Boots a Spring application through the framework's launcher and wires the framework's
 * application, availability, metadata and cluster beans by hand. ApplicationInfo, bound from the
 * spring.application settings, and every metadata customizer bean feed the metadata contributor;
 * the environment's cluster metadata and the AppContext identity form the cluster service. At run
 * time it logs each availability change and, once started, the system properties that start-up
 * published.
 */
package org.zenritec.example;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.zenritec.commons.constants.SystemPropertiesConstants;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppContextPrinterListener;
import org.zenritec.core.application.ApplicationInfo;
import org.zenritec.core.application.availability.AppAvailabilityBean;
import org.zenritec.core.application.availability.AppAvailabilityListener;
import org.zenritec.core.application.metadata.ApplicationMetadataContributor;
import org.zenritec.core.application.metadata.ApplicationMetadataCustomizer;
import org.zenritec.core.cluster.AppCluster;
import org.zenritec.core.cluster.AppClusterCustomizer;
import org.zenritec.core.cluster.AppClusterManagement;
import org.zenritec.core.cluster.AppClusterService;
import org.zenritec.core.cluster.AppClusterServiceProvider;
import org.zenritec.core.cluster.ClusterMetadata;
import org.zenritec.core.cluster.servlet.ServletAppClusterCustomizer;
import org.zenritec.core.event.application.AppAvailabilityChangeEvent;
import org.zenritec.core.event.metadata.AppClusterMetadataListener;
import org.zenritec.core.launcher.BootApplicationLauncher;
import org.zenritec.core.bootstrap.discovery.EnableAppDiscoveryClient;
import org.zenritec.core.bootstrap.breaker.EnableAppBreaker;

/**
 * Example app of 006_org: started by {@link BootApplicationLauncher}, it declares the framework's
 * beans that no hook or annotation creates, as any app using the framework would. Scheduling is on
 * so that the framework's config client watch polls config.client.state.
 */
@SpringBootApplication
@EnableAppDiscoveryClient
@EnableAppBreaker
@EnableScheduling
public class ExampleApplication {

    /**
     * Shared by the availability event listener and the start-up runner.
     */
    private static final Logger log = LoggerFactory.getLogger(ExampleApplication.class);

    public static void main(String[] args) {
        // Start-up goes through the framework launcher rather than SpringApplication.run, which is
        // given the fixed name "zenritec-example" beside the configuration class and the
        // arguments.
        BootApplicationLauncher.run("zenritec-example", ExampleApplication.class, args);
    }

    @Bean
    @ConfigurationProperties("spring.application")
    public ApplicationInfo applicationInfo() {
        return new ApplicationInfo();
    }

    @Bean
    public AppContextPrinterListener appContextPrinterListener() {
        // Gets the static AppContext instance instead of an injected bean.
        return new AppContextPrinterListener(AppContext.getAppContextInstance());
    }

    @Bean
    public AppAvailabilityBean appAvailability() {
        return new AppAvailabilityBean();
    }

    /**
     * Spring injects the singleton from appAvailability() here, so the listener and that bean
     * refer to the same object.
     */
    @Bean
    public AppAvailabilityListener appAvailabilityListener(AppAvailabilityBean appAvailability) {
        return new AppAvailabilityListener(appAvailability);
    }

    @Bean
    public ApplicationMetadataContributor applicationMetadataContributor(ApplicationInfo applicationInfo,
            List<ApplicationMetadataCustomizer> customizers) {
        // The list holds every ApplicationMetadataCustomizer bean in the context,
        // javaVersionMetadata below among them.
        return new ApplicationMetadataContributor(applicationInfo, AppContext.getAppContextInstance(), customizers);
    }

    @Bean
    public ApplicationMetadataCustomizer javaVersionMetadata() {
        // Adds the running JVM's java.version to the metadata map it is given.
        return metadata -> metadata.put("java.version", System.getProperty("java.version"));
    }

    /**
     * The cluster of this instance: its identity from the AppContext, its metadata from the
     * settings under spring.application.cluster-metadata.
     */
    @Bean
    public AppClusterService appClusterService(org.springframework.core.env.Environment environment) {
        // The metadata is read from the environment once, when this bean is created; later changes
        // to those settings don't reach it.
        ClusterMetadata metadata = ClusterMetadata.newMetadata();
        metadata.putAll(AppClusterManagement.getClusterMetadataFromEnvironment(environment));
        AppCluster cluster = new AppCluster().setServiceId(AppContext.getAppServiceId())
                .setClusterName(AppContext.getCluster()).setEnvType(AppContext.getEnvType()).setMetadata(metadata);
        // The lambda returns the one AppCluster built above on every call, so the service ID,
        // cluster name and environment type are those the AppContext held when the bean was
        // created.
        return () -> cluster;
    }

    @Bean
    public ServletAppClusterCustomizer servletAppClusterCustomizer() {
        return new ServletAppClusterCustomizer();
    }

    @Bean
    public AppClusterServiceProvider appClusterServiceProvider(List<AppClusterCustomizer> customizers) {
        // Receives every AppClusterCustomizer bean in the context as a list.
        return new AppClusterServiceProvider(customizers);
    }

    @Bean
    public AppClusterMetadataListener appClusterMetadataListener() {
        return new AppClusterMetadataListener();
    }

    @EventListener
    public void onAvailabilityChange(AppAvailabilityChangeEvent event) {
        // Runs for each AppAvailabilityChangeEvent published in the context and logs only its new
        // state.
        log.info("* Availability : {}", event.getState());
    }

    /**
     * Shows the system properties that the launcher and the start-up listener published.
     */
    @Bean
    public ApplicationRunner startupProperties() {
        // Spring Boot runs it once the context has started; a key that was never set is logged
        // with the value null.
        return args -> {
            for (String key : new String[] {SystemPropertiesConstants.Spring.SPRING_APP_NAME,
                    SystemPropertiesConstants.Spring.SPRING_PROFILES_ACTIVE,
                    SystemPropertiesConstants.Zodiac.SPRING_APP_ENV_TYPE,
                    SystemPropertiesConstants.Zodiac.SPRING_APP_IS_LOCAL,
                    SystemPropertiesConstants.Zodiac.SPRING_APP_DEV_MODE,
                    SystemPropertiesConstants.Spring.SPRING_MAIN_ALLOW_BEAN_DEFINITION_OVERRIDING,
                    SystemPropertiesConstants.Zodiac.SERVER_LOCAL_IP,
                    SystemPropertiesConstants.Zodiac.SERVER_LOCAL_PORT,
                    SystemPropertiesConstants.Zodiac.SPRING_APP_RELEASE_NAME,
                    SystemPropertiesConstants.Zodiac.SPRING_APP_VERSION,
                    SystemPropertiesConstants.Zodiac.SPRING_VERSION}) {
                log.info("* System property {} = {}", key, System.getProperty(key));
            }
        };
    }

}
