/*
 * Stores rules; registry returns the repository so calls chain.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.List;

public interface AppRuleRepository {

  List<AppRule> getAll();

  AppRuleRepository registry(AppRule rule);

}
