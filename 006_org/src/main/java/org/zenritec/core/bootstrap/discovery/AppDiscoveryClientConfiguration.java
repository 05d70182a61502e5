/*
 * Registers the discovery beans. The blocking and the reactive simple clients each get their own
 * info object bound from the same spring.bootstrap.discovery.simple properties. Each composite is
 * marked @Primary and is built from every client bean of its kind. The instance manager receives
 * whichever single AppDiscoveryClient Spring resolves. The strategy settings go to exactly one
 * request filter, chosen by web application type. The refresher takes its context from the static
 * AppContext accessor rather than from an injected bean.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstanceManager;
import org.zenritec.core.application.DefaultAppInstanceManager;
import org.zenritec.core.bootstrap.AppDiscoveryContextRefresher;
import org.zenritec.core.bootstrap.discovery.composite.CompositeAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.composite.reactive.ReactiveCompositeAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.server.AppDiscoveryStrategyReactiveFilter;
import org.zenritec.core.bootstrap.discovery.server.AppDiscoveryStrategyServletFilter;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.simple.SimpleAppDiscoveryInfo;
import org.zenritec.core.bootstrap.discovery.simple.reactive.SimpleAppReactiveDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.simple.reactive.SimpleReactiveAppDiscoveryInfo;

/**
 * What {@link EnableAppDiscoveryClient} imports: the discovery clients built from the
 * spring.bootstrap.discovery.simple settings (instances per service under remote), their
 * composites (which the post processor wraps in the enhanced clients), the strategy settings of
 * spring.bootstrap.discovery.strategy with their request filter, and the instance manager.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties
public class AppDiscoveryClientConfiguration {

    /**
     * Both simple-info beans bind under this same prefix, so one set of properties configures the
     * blocking and the reactive client alike.
     */
    public static final String SIMPLE_PREFIX = "spring.bootstrap.discovery.simple";
    public static final String STRATEGY_PREFIX = "spring.bootstrap.discovery.strategy";

    @Bean
    @ConfigurationProperties(SIMPLE_PREFIX)
    public SimpleAppDiscoveryInfo simpleAppDiscoveryInfo() {
        return new SimpleAppDiscoveryInfo();
    }

    @Bean
    @ConfigurationProperties(SIMPLE_PREFIX)
    public SimpleReactiveAppDiscoveryInfo simpleReactiveAppDiscoveryInfo() {
        return new SimpleReactiveAppDiscoveryInfo();
    }

    /**
     * Bound once and shared, so the servlet and reactive filters below would read the same
     * strategy settings.
     */
    @Bean
    @ConfigurationProperties(STRATEGY_PREFIX)
    public AppDiscoveryStrategyInfo appDiscoveryStrategyInfo() {
        return new AppDiscoveryStrategyInfo();
    }

    @Bean
    public SimpleAppDiscoveryClient simpleAppDiscoveryClient(SimpleAppDiscoveryInfo simpleAppDiscoveryInfo) {
        // The client receives the bound info bean, so it serves whatever instances the properties
        // supplied.
        return new SimpleAppDiscoveryClient(simpleAppDiscoveryInfo);
    }

    @Bean
    @Primary
    public CompositeAppDiscoveryClient compositeAppDiscoveryClient(List<AppDiscoveryClient> discoveryClients) {
        return new CompositeAppDiscoveryClient(discoveryClients);
    }

    @Bean
    public SimpleAppReactiveDiscoveryClient simpleAppReactiveDiscoveryClient(SimpleReactiveAppDiscoveryInfo simpleReactiveAppDiscoveryInfo) {
        return new SimpleAppReactiveDiscoveryClient(simpleReactiveAppDiscoveryInfo);
    }

    @Bean
    @Primary
    public ReactiveCompositeAppDiscoveryClient reactiveCompositeAppDiscoveryClient(List<ReactiveAppDiscoveryClient> discoveryClients) {
        // Same arrangement as the blocking composite, over every ReactiveAppDiscoveryClient bean.
        return new ReactiveCompositeAppDiscoveryClient(discoveryClients);
    }

    @Bean
    public AppInstanceManager appInstanceManager(AppDiscoveryClient appDiscoveryClient) {
        // A single AppDiscoveryClient is injected here. With several candidates Spring takes the
        // one marked @Primary and fails at startup when no single choice exists.
        return new DefaultAppInstanceManager(appDiscoveryClient);
    }

    @Bean
    public AppDiscoveryContextRefresher appDiscoveryContextRefresher() {
        // The context is read from the static accessor when this bean is created, not injected by
        // Spring.
        return new AppDiscoveryContextRefresher(AppContext.getAppContextInstance());
    }

    /**
     * Created only in a servlet web application. The reactive filter below is created only in a
     * reactive one, so at most one filter exists, and outside a web application neither does.
     */
    @Bean
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    public AppDiscoveryStrategyServletFilter appDiscoveryStrategyServletFilter(AppDiscoveryStrategyInfo appDiscoveryStrategyInfo) {
        return new AppDiscoveryStrategyServletFilter(appDiscoveryStrategyInfo);
    }

    @Bean
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
    public AppDiscoveryStrategyReactiveFilter appDiscoveryStrategyReactiveFilter(AppDiscoveryStrategyInfo appDiscoveryStrategyInfo) {
        return new AppDiscoveryStrategyReactiveFilter(appDiscoveryStrategyInfo);
    }
}
