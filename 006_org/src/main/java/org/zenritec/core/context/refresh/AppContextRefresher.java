/*
 * Keeps the environment's located property source current. afterPropertiesSet locates it once when
 * the bean is initialized. After that, refresh() runs for every AppRefreshEvent and whenever it is
 * called directly. Each refresh locates the source again, hands the environment's property sources
 * to every refresh listener on that listener's own executor, and then publishes the scope event.
 * Because locate() replaces a source of the same name in place, it keeps the position it had and
 * is not moved back to the front.
 */
package org.zenritec.core.context.refresh;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;
import org.springframework.lang.NonNull;
import org.zenritec.core.bootstrap.config.AppPropertySourceLocator;
import org.zenritec.core.context.scope.refresh.AppRefreshScopeRefreshedEvent;
import org.zenritec.core.event.context.AppRefreshEvent;

/**
 * Puts what the locator finds ahead of the environment's other property sources, once at start-up
 * and again on each refresh. A refresh replaces the located source, tells the refresh listeners
 * and publishes AppRefreshScopeRefreshedEvent. An AppRefreshEvent (such as a changed rule) starts
 * a refresh too.
 */
public class AppContextRefresher implements InitializingBean, ApplicationListener<AppRefreshEvent> {

    private final ConfigurableApplicationContext applicationContext;
    private final AppPropertySourceLocator locator;
    private final List<AppContextRefreshListener> refreshListeners;

    public AppContextRefresher(ConfigurableApplicationContext applicationContext, AppPropertySourceLocator locator,
                               List<AppContextRefreshListener> refreshListeners) {
        this.applicationContext = applicationContext;
        this.locator = locator;
        this.refreshListeners = refreshListeners;
    }

    @Override
    public void afterPropertiesSet() {
        // Locating at initialization puts the source in the environment from the start, not only
        // after the first refresh.
        locate();
    }

    @Override
    public void onApplicationEvent(@NonNull AppRefreshEvent event) {
        // The event's contents are ignored; any AppRefreshEvent causes a full refresh.
        refresh();
    }

    /**
     * Locates the property sources again.
     */
    public synchronized void refresh() {
        // Locating first means the listeners below already see the new source.
        locate();
        MutablePropertySources propertySources = applicationContext.getEnvironment().getPropertySources();
        for (AppContextRefreshListener listener : refreshListeners) {
            // Each listener gets the live MutablePropertySources, not a copy. With an asynchronous
            // executor, a listener may still be running after the event below is published, and
            // the lock on refresh() does not cover that work.
            listener.getExecutor().execute(() -> listener.receivePropertySources(propertySources));
        }
        applicationContext.publishEvent(new AppRefreshScopeRefreshedEvent());
    }

    private void locate() {
        MutablePropertySources propertySources = applicationContext.getEnvironment().getPropertySources();
        PropertySource<?> located = locator.locatePropertySource(applicationContext.getEnvironment());
        // If the locator finds nothing, the sources are left as they are, so an earlier located
        // source stays in effect.
        if (null == located) {
            return;
        }
        // Sources are matched by name. A source already present keeps its position, and only the
        // first time is it added at the highest precedence.
        if (propertySources.contains(located.getName())) {
            propertySources.replace(located.getName(), located);
        } else {
            propertySources.addFirst(located);
        }
    }
}
