/*
 * Each bean's @Value fields and one-argument methods are indexed before initialization under every
 * placeholder key in their expression. When told that a key changed, the listener re-resolves
 * those expressions through the bean factory and writes the converted values back. The bean
 * factory must be set before onChange is called, because its resolver and type converter do the
 * work. The index is a concurrent map of copy-on-write lists, so registration and change handling
 * can overlap.
 */
package org.zenritec.core.config.conf.spring;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeansException;
import org.springframework.beans.TypeConverter;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.util.ReflectionUtils;

/**
 * Remembers every {@code @Value} field and setter of the beans it sees, by the placeholder keys in
 * its expression. {@link #onChange(String)} resolves the expressions naming that key again against
 * the context's current settings and injects the new values.
 */
public class SpringAutoUpdateConfChangeListener implements BeanPostProcessor, BeanFactoryAware {

    /**
     * Captures the key after each "${", stopping at ':', '}', '$' or '{'; "${a.b:${c}}" yields
     * "a.b" and then "c", so a key nested in a default is indexed too.
     */
    private static final Pattern PLACEHOLDER_KEY = Pattern.compile("\\$\\{([^:}${]+)");

    /**
     * Maps each key to every target whose expression names it; a target is listed under several
     * keys when its expression names several.
     */
    private final Map<String, List<ValueTarget>> targets = new ConcurrentHashMap<>();

    private ConfigurableBeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // The cast requires a configurable factory; any other kind throws ClassCastException here.
        this.beanFactory = (ConfigurableBeanFactory) beanFactory;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        Class<?> type = bean.getClass();
        // doWithFields walks the class and its superclasses, so inherited annotated fields are
        // found too.
        ReflectionUtils.doWithFields(type, field -> {
            Value value = field.getAnnotation(Value.class);
            if (value != null) {
                register(value.value(), new ValueTarget(bean, field, null));
            }
        });
        // doWithMethods also visits inherited methods; annotated methods without exactly one
        // parameter are ignored, because onChange passes one value.
        ReflectionUtils.doWithMethods(type, method -> {
            Value value = method.getAnnotation(Value.class);
            if (value != null && method.getParameterCount() == 1) {
                register(value.value(), new ValueTarget(bean, null, method));
            }
        });
        // The bean is returned as it came; only references to it are kept.
        return bean;
    }

    private void register(String expression, ValueTarget target) {
        // The whole expression is stored because onChange resolves the full expression, not the
        // key alone.
        target.expression = expression;
        Matcher matcher = PLACEHOLDER_KEY.matcher(expression);
        while (matcher.find()) {
            // Keys are trimmed, so "${ a }" matches onChange("a"); a key named twice in one
            // expression adds the target twice, and onChange then injects it twice.
            targets.computeIfAbsent(matcher.group(1).trim(), k -> new CopyOnWriteArrayList<>()).add(target);
        }
    }

    /**
     * Re-injects every {@code @Value} whose expression names the key.
     */
    public void onChange(String key) {
        // Matches the key exactly; a key that no expression names is ignored.
        List<ValueTarget> keyTargets = targets.get(key);
        if (keyTargets == null) {
            return;
        }
        TypeConverter converter = beanFactory.getTypeConverter();
        for (ValueTarget target : keyTargets) {
            // Resolves through the factory's embedded value resolvers, so the changed setting and
            // any default in the expression apply.
            String resolved = beanFactory.resolveEmbeddedValue(target.expression);
            if (target.field != null) {
                // Passing the field lets its declared type guide conversion; "5" becomes an int
                // for an int field.
                Object value = converter.convertIfNecessary(resolved, target.field.getType(), target.field);
                ReflectionUtils.makeAccessible(target.field);
                ReflectionUtils.setField(target.field, target.bean, value);
            } else {
                // MethodParameter gives the converter the setter's parameter type in the same way.
                Object value = converter.convertIfNecessary(resolved, target.method.getParameterTypes()[0],
                        new MethodParameter(target.method, 0));
                ReflectionUtils.makeAccessible(target.method);
                ReflectionUtils.invokeMethod(target.method, target.bean, value);
            }
        }
    }

    private static class ValueTarget {

        private final Object bean;

        private final Field field;

        private final Method method;

        private String expression;

        ValueTarget(Object bean, Field field, Method method) {
            this.bean = bean;
            this.field = field;
            this.method = method;
        }
    }
}
