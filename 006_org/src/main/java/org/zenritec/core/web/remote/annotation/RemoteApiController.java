/*
 * Type-level meta-annotation combining Controller, RestController and ResponseBody, so an
 * annotated class is registered as a controller whose handler results become response bodies.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Controller
@RestController
@ResponseBody
public @interface RemoteApiController {

    // Passed on as the Controller bean name.
    @AliasFor(annotation = Controller.class)
    String value() default "";
}
