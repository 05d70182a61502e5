/*
 * Supplies rule providers; the locator flattens every customizer's list.
 */
package org.zenritec.core.bootstrap.rule;

import java.util.List;

public interface AppRuleProviderCustomizer {

  List<AppRuleProvider> custom();
}
