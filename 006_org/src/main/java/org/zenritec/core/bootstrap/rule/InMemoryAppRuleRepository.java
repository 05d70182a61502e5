/*
 * Process-wide rule store, built lazily by the holder class on first access, with the static
 * helpers using that same instance. Rules are kept by rule key in a ConcurrentHashMap. The first
 * rule registered for a key is kept and later ones are ignored. A null rule key makes putIfAbsent
 * throw a NullPointerException.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryAppRuleRepository implements AppRuleRepository {

  private final Map<String, AppRule> SOURCE_MAP = new ConcurrentHashMap<>();

  private InMemoryAppRuleRepository() { }

  @Override
  public List<AppRule> getAll() {
    // Returns a new list each call, so changing it leaves the store alone; the order follows the
    // map and is unspecified.
    return new ArrayList<>(this.SOURCE_MAP.values());
  }

  @Override
  public InMemoryAppRuleRepository registry(AppRule rule) {
    this.SOURCE_MAP.putIfAbsent(rule.getRuleKey(), rule);
    return this;
  }

  public static List<AppRule> getAllRules() {
    return InMemoryRuleRepositoryHolder.INSTANCE.getAll();
  }

  public static void registryRule(AppRule rule) {
    InMemoryRuleRepositoryHolder.INSTANCE.registry(rule);
  }

  public static InMemoryAppRuleRepository getInstance() {
    return InMemoryRuleRepositoryHolder.INSTANCE;
  }

  private static class InMemoryRuleRepositoryHolder {

    public static final InMemoryAppRuleRepository INSTANCE = new InMemoryAppRuleRepository();
  }
}
