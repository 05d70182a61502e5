/*
 * Type-level runtime annotation that imports EnableAppBreakerImportSelector; it is marked
 * Inherited, so subclasses of an annotated class carry it too.
 */
package org.zenritec.core.bootstrap.breaker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@Import(EnableAppBreakerImportSelector.class)
public @interface EnableAppBreaker {
}
