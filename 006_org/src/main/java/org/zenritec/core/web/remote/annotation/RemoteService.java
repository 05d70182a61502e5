/*
 * Meta-annotated with RemoteApiController, so a type marked with it gets the same controller and
 * response body behaviour.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RemoteApiController
public @interface RemoteService {

    // Forwarded to RemoteApiController's value and from there to the Controller bean name.
    @AliasFor(annotation = RemoteApiController.class)
    String value() default "";
}
