/*
 * The locator calls provide only for providers whose isValid accepts the environment.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.List;

import org.springframework.core.env.Environment;

public interface AppRuleProvider {

  List<AppRule> provide(Environment environment);

  boolean isValid(Environment environment);

}
