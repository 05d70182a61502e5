/*
 * Spring bean post-processor that, before initialization, swaps a blocking composite discovery
 * client bean for an EnhancedAppDiscoveryClient and a reactive composite bean for its reactive
 * enhanced counterpart. Both replacements are given the application context, and other beans pass
 * through unchanged.
 */
package org.zenritec.core.bootstrap.discovery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.lang.NonNull;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.bootstrap.discovery.composite.CompositeAppDiscoveryClient;
import org.zenritec.core.bootstrap.discovery.composite.reactive.ReactiveCompositeAppDiscoveryClient;

public class GenericAppDiscoveryClientBeanPostProcessor implements BeanPostProcessor {
    private Logger log = LoggerFactory.getLogger(this.getClass());
    private AppContext appContext;

    public GenericAppDiscoveryClientBeanPostProcessor(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Object postProcessBeforeInitialization(@NonNull Object bean, @NonNull String beanName) throws BeansException {
        // The enhanced client is itself a CompositeAppDiscoveryClient, so the replacement bean
        // keeps that type for injection by type.
        if (bean instanceof CompositeAppDiscoveryClient) {
            log.info("App discovery client for non-reactive runtime environment.");
            return new EnhancedAppDiscoveryClient((CompositeAppDiscoveryClient) bean,
                                                  appContext);
        } else if (bean instanceof ReactiveCompositeAppDiscoveryClient) {
            log.info("App discovery client for reactive runtime environment.");
            return new ReactiveEnhancementAppDiscoveryClient(
                  (ReactiveCompositeAppDiscoveryClient) bean,
                  appContext);
        }
        return bean;
    }
}
