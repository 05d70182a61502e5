/*
 * Container that holds repeated RemoteApiFilter annotations on a method or type.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteApiFilters {

    RemoteApiFilter[] value();
}
