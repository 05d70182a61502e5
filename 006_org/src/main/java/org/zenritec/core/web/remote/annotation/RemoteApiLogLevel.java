/*
 * Type-level annotation carrying an SLF4J log level, ERROR unless set, and a flag to turn logging
 * off, which is false by default.
 */
package org.zenritec.core.web.remote.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.slf4j.event.Level;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RemoteApiLogLevel {

    Level value() default Level.ERROR;

    boolean disableLog() default false;
}
