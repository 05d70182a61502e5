/*
 * Container that holds repeated RemoteApiFilterExclude annotations on a method.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteApiFiltersExclude {

    RemoteApiFilterExclude[] value();
}
