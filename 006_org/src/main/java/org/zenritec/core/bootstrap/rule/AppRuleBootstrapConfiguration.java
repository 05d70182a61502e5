/*
 * Registers two bootstrap beans that stay off only when the rule setting is explicitly false. One
 * is a property source locator fed with the rule provider customizers found in the context; the
 * other is a rule context refresher.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zenritec.core.bootstrap.AppBootstrapConfiguration;
import org.zenritec.core.util.AppInstanceUtil;

/**
 * The rule locator over the rule provider customizers of the context, and the rule refresher.
 */
@AppBootstrapConfiguration
@Configuration(proxyBeanMethods = false)
@ConditionalOnProperty(name = AppInstanceUtil.RULE_ENABLED, matchIfMissing = true)
public class AppRuleBootstrapConfiguration {

    @Bean
    public AppRuleConfigPropertySourceLocator appRuleConfigPropertySourceLocator(
            ObjectProvider<AppRuleProviderCustomizer> ruleProviderCustomizers) {
        // orderedStream sorts the customizers by their Ordered or @Order value before the locator
        // gets them; with no customizer bean the list is empty, not null.
        return new AppRuleConfigPropertySourceLocator(ruleProviderCustomizers.orderedStream().collect(Collectors.toList()));
    }

    @Bean
    public AppRuleContextRefresher appRuleContextRefresher() {
        return new AppRuleContextRefresher();
    }
}
