/*
 * Spring configuration with two groups that are switched on and off independently. The routing
 * group binds three property holders and adds the mock and internal rule services only when their
 * enabled keys are set. It always adds a no-op service and combines whatever
 * OrderedAppRoutingService beans exist into a composite, which feeds the discovery router and its
 * interceptor. The dip group binds its properties and attaches traffic dyeing as a Spring MVC
 * interceptor for servlet apps or as a WebFilter bean for reactive apps.
 */
package org.zenritec.core.bootstrap.breaker;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstanceOps;
import org.zenritec.core.bootstrap.breaker.dip.AppRoutingDipInfo;
import org.zenritec.core.bootstrap.breaker.dip.reactive.AppDipWebFilter;
import org.zenritec.core.bootstrap.breaker.dip.reactive.ReactiveAppDipService;
import org.zenritec.core.bootstrap.breaker.dip.servlet.AppDipHandlerInterceptor;
import org.zenritec.core.bootstrap.breaker.dip.servlet.ServletAppDipService;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingInfo;
import org.zenritec.core.bootstrap.breaker.routing.discovery.DiscoveryChooserAppRouter;
import org.zenritec.core.bootstrap.breaker.routing.discovery.RoutingDiscoveryInterceptor;
import org.zenritec.core.bootstrap.breaker.routing.mock.MockAppRoutingInfo;
import org.zenritec.core.bootstrap.breaker.routing.mock.MockAppRoutingService;
import org.zenritec.core.bootstrap.breaker.routing.service.AppRoutingClient;
import org.zenritec.core.bootstrap.breaker.routing.service.CompositeAppRoutingService;
import org.zenritec.core.bootstrap.breaker.routing.service.InternalAppRoutingInfo;
import org.zenritec.core.bootstrap.breaker.routing.service.InternalAppRoutingService;
import org.zenritec.core.bootstrap.breaker.routing.service.NoopAppRoutingService;
import org.zenritec.core.bootstrap.breaker.routing.service.OrderedAppRoutingService;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.EnhancedAppDiscoveryClient;
import org.zenritec.core.internal.http.InternalHttpClient;
import org.zenritec.core.util.AppInstanceUtil;

/**
 * What {@link EnableAppBreaker} imports: the routing beans built from the
 * spring.bootstrap.breaker.routing settings (mock and internal rule sources under .mock and
 * .internal) and the traffic dyeing beans built from spring.bootstrap.breaker.dip. The breaker
 * factories themselves are supplied by the application.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties
public class AppBreakerConfiguration {

    /**
     * Root prefix for the routing properties. The mock and internal holders bind to its .mock and
     * .internal sub-prefixes, and their .enabled keys switch the matching services on.
     */
    public static final String ROUTING_PREFIX = "spring.bootstrap.breaker.routing";
    /**
     * Prefix bound into AppRoutingDipInfo.
     */
    public static final String DIP_PREFIX = "spring.bootstrap.breaker.dip";

    /**
     * Because matchIfMissing is true, this group stays on unless the property named by
     * AppInstanceUtil.BREAKER_ROUTING_ENABLED is set to false.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(name = AppInstanceUtil.BREAKER_ROUTING_ENABLED, matchIfMissing = true)
    public static class RoutingConfiguration {

        /**
         * This one holder instance is injected into both the router and the routing interceptor.
         */
        @Bean
        @ConfigurationProperties(ROUTING_PREFIX)
        public AppRoutingInfo appRoutingInfo() {
            return new AppRoutingInfo();
        }

        /**
         * The mock and internal holders are created even when their services are off, so their
         * settings are always bound and injectable.
         */
        @Bean
        @ConfigurationProperties(ROUTING_PREFIX + ".mock")
        public MockAppRoutingInfo mockAppRoutingInfo() {
            return new MockAppRoutingInfo();
        }

        @Bean
        @ConfigurationProperties(ROUTING_PREFIX + ".internal")
        public InternalAppRoutingInfo internalAppRoutingInfo() {
            return new InternalAppRoutingInfo();
        }

        /**
         * Created only when spring.bootstrap.breaker.routing.mock.enabled is present and not
         * false. There is no matchIfMissing here, so an absent key leaves the service out.
         */
        @Bean
        @ConditionalOnProperty(name = ROUTING_PREFIX + ".mock.enabled")
        public MockAppRoutingService mockAppRoutingService(MockAppRoutingInfo mockAppRoutingInfo) {
            return new MockAppRoutingService(mockAppRoutingInfo);
        }

        /**
         * Reads each instance's rules through the discovery client as registered, since the routed
         * one would need these very rules.
         */
        @Bean
        @ConditionalOnProperty(name = ROUTING_PREFIX + ".internal.enabled")
        public InternalAppRoutingService internalAppRoutingService(InternalAppRoutingInfo internalAppRoutingInfo,
                AppDiscoveryClient discoveryClient) {
            // Only an EnhancedAppDiscoveryClient is unwrapped to its native client; any other
            // client is used as it is.
            AppDiscoveryClient registered = discoveryClient instanceof EnhancedAppDiscoveryClient
                    ? ((EnhancedAppDiscoveryClient) discoveryClient).getNativeDiscoveryClient()
                    : discoveryClient;
            // The HTTP client gets a fresh RestTemplate with default settings rather than a
            // RestTemplate bean from the context.
            return new InternalAppRoutingService(internalAppRoutingInfo,
                    new AppRoutingClient(new InternalHttpClient(registered, new RestTemplate())));
        }

        /**
         * Registered without any condition, so it exists whenever the routing group is on.
         */
        @Bean
        public NoopAppRoutingService noopAppRoutingService() {
            return new NoopAppRoutingService();
        }

        @Bean
        public CompositeAppRoutingService compositeAppRoutingService(List<OrderedAppRoutingService> routingServices) {
            return new CompositeAppRoutingService(routingServices);
        }

        @Bean
        public DiscoveryChooserAppRouter discoveryChooserAppRouter(CompositeAppRoutingService compositeAppRoutingService,
                AppRoutingInfo appRoutingInfo) {
            // The AppContext is passed in from its static accessor at the moment this bean is
            // created, not through injection.
            return new DiscoveryChooserAppRouter(compositeAppRoutingService, appRoutingInfo,
                    AppContext.getAppContextInstance());
        }

        /**
         * Receives the same AppRoutingInfo and router beans that are created above.
         */
        @Bean
        public RoutingDiscoveryInterceptor routingDiscoveryInterceptor(AppRoutingInfo appRoutingInfo,
                DiscoveryChooserAppRouter discoveryChooserAppRouter) {
            return new RoutingDiscoveryInterceptor(appRoutingInfo, discoveryChooserAppRouter);
        }
    }

    /**
     * Switched off only when the property named by AppInstanceUtil.BREAKER_DIP_ENABLED is false.
     * Its nested parts also require the matching web application type.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(name = AppInstanceUtil.BREAKER_DIP_ENABLED, matchIfMissing = true)
    public static class DipConfiguration {

        /**
         * Bound from spring.bootstrap.breaker.dip and passed to whichever dip service the web
         * application type selects.
         */
        @Bean
        @ConfigurationProperties(DIP_PREFIX)
        public AppRoutingDipInfo appRoutingDipInfo() {
            return new AppRoutingDipInfo();
        }

        /**
         * Without an application-supplied one, the management prefix is the actuator base path.
         */
        static AppInstanceOps appInstanceOps(ObjectProvider<AppInstanceOps> appInstanceOps, Environment environment) {
            // Returns the application's AppInstanceOps bean when there is exactly one. With none,
            // the supplier runs. With several and none marked primary, getIfAvailable throws.
            return appInstanceOps.getIfAvailable(() -> {
                // For example, management.endpoints.web.base-path=/manage gives the prefix
                // /manage; when the property is unset, the prefix is /actuator.
                String basePath = environment.getProperty("management.endpoints.web.base-path", "/actuator");
                // The lambda implements AppInstanceOps's single method and returns the path read
                // once here, so later changes to the property are not seen.
                return () -> basePath;
            });
        }

        /**
         * Applies only to servlet web apps. As a WebMvcConfigurer, it adds the interceptor to
         * Spring MVC rather than exposing it as a bean.
         */
        @Configuration(proxyBeanMethods = false)
        @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
        public static class ServletDipConfiguration implements WebMvcConfigurer {

            private final AppDipHandlerInterceptor appDipHandlerInterceptor;

            /**
             * The interceptor is built once, in the constructor, so every addInterceptors call
             * adds the same instance.
             */
            public ServletDipConfiguration(AppRoutingDipInfo appRoutingDipInfo,
                    ObjectProvider<AppInstanceOps> appInstanceOps, Environment environment) {
                this.appDipHandlerInterceptor = new AppDipHandlerInterceptor(new ServletAppDipService(appRoutingDipInfo),
                        appInstanceOps(appInstanceOps, environment));
            }

            @Override
            public void addInterceptors(InterceptorRegistry registry) {
                // Added with no path patterns, so the registration covers every request that
                // Spring MVC handles.
                registry.addInterceptor(this.appDipHandlerInterceptor);
            }
        }

        /**
         * Applies only to reactive web apps, where the dip logic is registered as a WebFilter bean
         * instead.
         */
        @Configuration(proxyBeanMethods = false)
        @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
        public static class ReactiveDipConfiguration {

            @Bean
            public AppDipWebFilter appDipWebFilter(AppRoutingDipInfo appRoutingDipInfo,
                    ObjectProvider<AppInstanceOps> appInstanceOps, Environment environment) {
                // Uses the same management-prefix resolution as the servlet variant, so both web
                // types skip the same paths.
                return new AppDipWebFilter(new ReactiveAppDipService(appRoutingDipInfo),
                        appInstanceOps(appInstanceOps, environment));
            }
        }
    }
}
