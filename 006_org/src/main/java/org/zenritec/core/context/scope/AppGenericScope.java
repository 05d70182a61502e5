package org.zenritec.core.context.scope;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.Scope;

/**
 * A scope whose beans live in a ScopeCache. Declared as a bean, it registers itself under its name,
 * so beans with that scope name get one instance per cache entry.
 */
public class AppGenericScope implements Scope, BeanFactoryPostProcessor, DisposableBean {

    private String name = "generic";

    private ScopeCache scopeCache;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setScopeCache(ScopeCache scopeCache) {
        this.scopeCache = scopeCache;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        beanFactory.registerScope(this.name, this);
    }

    @Override
    public Object get(String name, ObjectFactory<?> objectFactory) {
        // The cache keeps the first holder stored under the name, so the bean is created once.
        ScopedBean holder = (ScopedBean) this.scopeCache.put(name, new ScopedBean(objectFactory));
        return holder.getBean();
    }

    @Override
    public Object remove(String name) {
        ScopedBean holder = (ScopedBean) this.scopeCache.remove(name);
        return holder == null ? null : holder.bean;
    }

    @Override
    public void registerDestructionCallback(String name, Runnable callback) {
        ScopedBean holder = (ScopedBean) this.scopeCache.get(name);
        if (holder != null) {
            holder.destructionCallback = callback;
        }
    }

    @Override
    public Object resolveContextualObject(String key) {
        return null;
    }

    @Override
    public String getConversationId() {
        return this.name;
    }

    /**
     * Clears the cache (for a thread-bound cache, the calling thread's beans) and runs the
     * destruction callbacks of the removed beans.
     */
    @Override
    public void destroy() {
        for (Object value : this.scopeCache.clear()) {
            Runnable callback = ((ScopedBean) value).destructionCallback;
            if (callback != null) {
                callback.run();
            }
        }
    }

    private static class ScopedBean {

        private final ObjectFactory<?> objectFactory;

        private volatile Object bean;

        private volatile Runnable destructionCallback;

        ScopedBean(ObjectFactory<?> objectFactory) {
            this.objectFactory = objectFactory;
        }

        synchronized Object getBean() {
            if (this.bean == null) {
                this.bean = this.objectFactory.getObject();
            }
            return this.bean;
        }
    }
}
