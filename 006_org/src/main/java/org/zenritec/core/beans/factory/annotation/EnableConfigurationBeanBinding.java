package org.zenritec.core.beans.factory.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One bean of the given type bound from the settings under the given prefix; used inside
 * EnableConfigurationBeanBindings.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnableConfigurationBeanBinding {

    /**
     * The settings prefix, for example "app.datasource".
     */
    String prefix();

    /**
     * The bean's type, which needs a public no-arg constructor or a binding constructor.
     */
    Class<?> type();
}
