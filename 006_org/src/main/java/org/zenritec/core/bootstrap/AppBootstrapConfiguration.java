/*
 * Type-level runtime annotation marking a bootstrap configuration, with an optional list of
 * classes to exclude that is empty by default.
 */
package org.zenritec.core.bootstrap;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AppBootstrapConfiguration {

    Class<?>[] exclude() default {};

}
