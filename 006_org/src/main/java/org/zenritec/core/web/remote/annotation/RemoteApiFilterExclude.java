/*
 * Repeatable method annotation naming an AbstractRemoteApiFilter subclass to exclude; repeated
 * uses are gathered into RemoteApiFiltersExclude.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.zenritec.core.web.remote.AbstractRemoteApiFilter;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(RemoteApiFiltersExclude.class)
public @interface RemoteApiFilterExclude {

    Class<? extends AbstractRemoteApiFilter> value();
}
