/*
 * Runs while configuration classes are processed. It reads EnableConfigurationBeanBindings from
 * the importing class and registers one bean definition for each nested binding. The bean's
 * instance supplier binds the environment's prefixed properties into the given type, and binding
 * happens only when the bean is first created, not at registration.
 */
package org.zenritec.core.beans.factory.annotation;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Registers one bean per EnableConfigurationBeanBinding of an EnableConfigurationBeanBindings,
 * named "prefix#type", created by Spring Boot's Binder from the prefixed settings.
 */
public class ConfigurationBeanBindingsRegister implements ImportBeanDefinitionRegistrar, EnvironmentAware {

    /**
     * Spring sets this before registerBeanDefinitions is called, because the class is
     * EnvironmentAware.
     */
    private Environment environment;

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                importingClassMetadata.getAnnotationAttributes(EnableConfigurationBeanBindings.class.getName()));
        // When the importing class lacks the annotation, the metadata map is null and fromMap
        // returns null, so nothing is registered.
        if (attributes == null) {
            return;
        }
        for (AnnotationAttributes binding : attributes.getAnnotationArray("value")) {
            String prefix = binding.getString("prefix");
            Class<?> type = binding.getClass("type");
            registerBinding(prefix, type, registry);
        }
    }

    private <T> void registerBinding(String prefix, Class<T> type, BeanDefinitionRegistry registry) {
        // Copied into a local so the supplier lambda captures the environment as it is at
        // registration.
        Environment env = this.environment;
        // bindOrCreate returns a newly created instance when nothing is set under the prefix,
        // instead of failing.
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(type,
                () -> Binder.get(env).bindOrCreate(prefix, type));
        // For example, prefix app.datasource with type java.util.Properties is named
        // app.datasource#java.util.Properties. Two bindings with the same prefix and type
        // therefore produce the same name.
        registry.registerBeanDefinition(prefix + "#" + type.getName(), builder.getBeanDefinition());
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
