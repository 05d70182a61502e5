/*
 * Repeatable annotation for methods or types that names an AbstractRemoteApiServletFilter subclass
 * with an order, defaulting to 0; repeated uses are gathered into RemoteApiFilters.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.zenritec.core.web.remote.servlet.AbstractRemoteApiServletFilter;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(RemoteApiFilters.class)
public @interface RemoteApiFilter {

    int order() default 0;

    Class<? extends AbstractRemoteApiServletFilter> value();

}
