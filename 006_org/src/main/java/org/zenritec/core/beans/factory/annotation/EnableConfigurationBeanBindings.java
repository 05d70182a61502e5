/*
 * Type-level runtime annotation that groups several binding annotations and imports
 * ConfigurationBeanBindingsRegister, so Spring runs that register for the annotated configuration
 * class.
 */
package org.zenritec.core.beans.factory.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(ConfigurationBeanBindingsRegister.class)
public @interface EnableConfigurationBeanBindings {

    /**
     * Has no default, so every use must list its bindings.
     */
    EnableConfigurationBeanBinding[] value();

}
