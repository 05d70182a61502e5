/*
 * A deferred selector, so it runs after the other configuration classes have been processed. It
 * collects every AppBootstrapConfiguration entry from spring.factories, loads each class, sorts
 * the classes by Spring order (Ordered, @Order, @Priority), and returns their names.
 */
package org.zenritec.core.bootstrap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.context.annotation.DeferredImportSelector;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.ClassUtils;

/**
 * Imports the configuration classes listed in META-INF/spring.factories under
 * {@link AppBootstrapConfiguration}, in their order, leaving out the classes that any of them
 * names in its {@link AppBootstrapConfiguration#exclude()}.
 */
public class AppBootstrapImportSelector implements DeferredImportSelector, BeanClassLoaderAware {

    /**
     * Spring sets this before selectImports is called. It is used both to read spring.factories
     * and to load the listed classes.
     */
    private ClassLoader classLoader;

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public String[] selectImports(AnnotationMetadata annotationMetadata) {
        List<Class<?>> configurations = new ArrayList<>();
        Set<String> excludes = new LinkedHashSet<>();
        // The LinkedHashSet drops names listed in more than one spring.factories file while
        // keeping the order in which they were first seen.
        for (String name : new LinkedHashSet<>(SpringFactoriesLoader.loadFactoryNames(AppBootstrapConfiguration.class, this.classLoader))) {
            // A listed class that cannot be loaded makes resolveClassName throw
            // IllegalArgumentException, which fails the whole import.
            Class<?> configuration = ClassUtils.resolveClassName(name, this.classLoader);
            configurations.add(configuration);
            AppBootstrapConfiguration annotation = configuration.getAnnotation(AppBootstrapConfiguration.class);
            // Listed classes without the annotation are still imported; they simply exclude
            // nothing.
            if (null != annotation) {
                for (Class<?> exclude : annotation.exclude()) {
                    excludes.add(exclude.getName());
                }
            }
        }
        // Excludes are gathered from every listed class before filtering. An excluded class is
        // still loaded and sorted, so its own exclude list still takes effect.
        AnnotationAwareOrderComparator.sort(configurations);
        return configurations.stream()
                .map(Class::getName)
                .filter(name -> !excludes.contains(name))
                .toArray(String[]::new);
    }
}
