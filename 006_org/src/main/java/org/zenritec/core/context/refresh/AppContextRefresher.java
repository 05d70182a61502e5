package org.zenritec.core.context.refresh;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.EnumerablePropertySource;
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

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final ConfigurableApplicationContext applicationContext;
    private final AppPropertySourceLocator locator;
    private final List<AppContextRefreshListener> refreshListeners;

    public AppContextRefresher(ConfigurableApplicationContext applicationContext, AppPropertySourceLocator locator,
                               List<AppContextRefreshListener> refreshListeners) {
        this.applicationContext = applicationContext;
        this.locator = locator;
        this.refreshListeners = null == refreshListeners ? Collections.emptyList() : refreshListeners;
    }

    @Override
    public void afterPropertiesSet() {
        locate();
    }

    @Override
    public void onApplicationEvent(@NonNull AppRefreshEvent event) {
        refresh();
    }

    /**
     * Locates the property sources again and returns the keys whose values changed.
     */
    public synchronized Set<String> refresh() {
        Set<String> keys = locate();
        MutablePropertySources propertySources = applicationContext.getEnvironment().getPropertySources();
        for (AppContextRefreshListener listener : refreshListeners) {
            listener.getExecutor().execute(() -> listener.receivePropertySources(propertySources));
        }
        applicationContext.publishEvent(new AppRefreshScopeRefreshedEvent());
        log.info("Refreshed keys: {}", keys);
        return keys;
    }

    private Set<String> locate() {
        MutablePropertySources propertySources = applicationContext.getEnvironment().getPropertySources();
        PropertySource<?> located = locator.locatePropertySource(applicationContext.getEnvironment());
        if (null == located) {
            return Collections.emptySet();
        }
        Map<String, Object> before = properties(propertySources.get(located.getName()));
        if (propertySources.contains(located.getName())) {
            propertySources.replace(located.getName(), located);
        } else {
            propertySources.addFirst(located);
        }
        Map<String, Object> after = properties(located);
        Set<String> keys = new HashSet<>(before.keySet());
        keys.addAll(after.keySet());
        keys.removeIf(key -> Objects.equals(before.get(key), after.get(key)));
        return keys;
    }

    private static Map<String, Object> properties(PropertySource<?> propertySource) {
        Map<String, Object> properties = new HashMap<>();
        if (propertySource instanceof EnumerablePropertySource) {
            for (String name : ((EnumerablePropertySource<?>) propertySource).getPropertyNames()) {
                properties.put(name, propertySource.getProperty(name));
            }
        }
        return properties;
    }
}
