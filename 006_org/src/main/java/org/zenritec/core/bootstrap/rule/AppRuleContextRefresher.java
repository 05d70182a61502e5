/*
 * Spring hands the application context to setApplicationContext, which keeps it in a static holder
 * shared by all instances. The static refresh() then publishes an AppRefreshEvent, tagged "Rule
 * Changed", on that context. When the holder reports no context, refresh() does nothing.
 */
package org.zenritec.core.bootstrap.rule;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.zenritec.commons.model.Holder;
import org.zenritec.core.event.context.AppRefreshEvent;

public class AppRuleContextRefresher implements ApplicationContextAware {

  static Holder<ApplicationContext> holder = new Holder<>();

  public static void refresh() {
    if (holder.isHolded()) {
      holder.get().publishEvent(new AppRefreshEvent(
          AppRuleContextRefresher.class,
          null,
          "Rule Changed"));
    }
  }

  @Override
  public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
    AppRuleContextRefresher.holder.set(applicationContext);
  }
}
