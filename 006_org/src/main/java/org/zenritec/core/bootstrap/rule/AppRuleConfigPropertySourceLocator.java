/*
 * Builds Spring properties from rules at startup. It flattens the providers from every customizer
 * and asks each one whose isValid accepts the environment for its rules. Each rule is stored in
 * the rule repository and then parsed into a MapPropertySource. All of these sources are gathered,
 * in provider and rule order, into one composite. Any failure along the way is rethrown as
 * AppRuleLoadedException.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;
import org.zenritec.core.bootstrap.config.AppPropertySourceLocator;

public class AppRuleConfigPropertySourceLocator implements AppPropertySourceLocator {

  private List<AppRuleProviderCustomizer> ruleProviderCustomizers;

  private List<AppRuleProvider> ruleProviders;

  /**
   * Defaults to the process-wide in-memory singleton, so rules loaded here are shared with every
   * other user of that instance.
   */
  private AppRuleRepository ruleRepository = InMemoryAppRuleRepository.getInstance();

  public AppRuleConfigPropertySourceLocator(List<AppRuleProviderCustomizer> ruleProviderCustomizers) {
    this(ruleProviderCustomizers, null);
  }

  /**
   * A null repository keeps the in-memory default.
   */
  public AppRuleConfigPropertySourceLocator(List<AppRuleProviderCustomizer> ruleProviderCustomizers,
                                            AppRuleRepository ruleRepository) {
    this.ruleProviderCustomizers = ruleProviderCustomizers;
    if (null != ruleRepository) {
      this.ruleRepository = ruleRepository;
    }
  }

  @Override
  public PropertySource<?> locatePropertySource(Environment environment) {
    // With no customizers, ruleProviders is left unset, so getRuleProviders keeps returning null.
    if (ruleProviderCustomizers == null) {
      return new MapPropertySource("emptyMetadata", new HashMap<>());
    }
    // Rebuilt on every call, in customizer order and then in each customizer's list order.
    this.ruleProviders = ruleProviderCustomizers
        .stream()
        .flatMap(it -> it.custom().stream())
        .collect(Collectors.toList());

    try {
      CompositePropertySource propertySource = new CompositePropertySource("RulePropertySource");
      for (AppRuleProvider provider : ruleProviders) {
        if (provider.isValid(environment)) {
          List<AppRule> rules = provider.provide(environment);
          for (AppRule rule : rules) {
            // The rule is stored before it is parsed, so a rule whose content fails to parse is
            // already in the repository when the exception escapes.
            this.ruleRepository.registry(rule);
            // An empty or unknown rule gives no property source.
            MapPropertySource rulePropertySource = rule.toPropertySource();
            if (null != rulePropertySource) {
              // A composite source answers a lookup from the first source that has the key, so an
              // earlier rule wins when two rules set the same property.
              propertySource.addPropertySource(rulePropertySource);
            }
          }
        }
      }
      return propertySource;
    } catch (Exception e) {
      throw new AppRuleLoadedException("load rule error", e);
    }
  }

  /**
   * Returns null until locatePropertySource has run with non-null customizers.
   */
  public List<AppRuleProvider> getRuleProviders() {
    return this.ruleProviders;
  }

  @Override
  public int getPriority() {
    return 5000;
  }
}
