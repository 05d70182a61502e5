/*
 * Resolves the RemoteApiVersion values for a handler, taking the method's annotation over the
 * class's, and returns either all values or only the first.
 */
package org.zenritec.core.web.remote;

import java.lang.reflect.Method;

import org.springframework.core.annotation.AnnotationUtils;
import org.zenritec.core.web.remote.annotation.RemoteApiVersion;

public class RemoteApiVersionUtil {
    private static final String[] EMPTY = new String[0];

    public static String[] getApiVersionValues(RemoteApiVersion classApiVersion, RemoteApiVersion methodApiVersion) {
        // The method annotation replaces the class one entirely; the two value lists are never
        // merged.
        RemoteApiVersion apiVersion = methodApiVersion != null ? methodApiVersion : classApiVersion;
        if (apiVersion == null || apiVersion.value() == null || apiVersion.value().length == 0) {
            return EMPTY;
        } else {
            return apiVersion.value();
        }
    }

    public static String[] getApiVersionValues(Class clazz, Method method) {
        return getApiVersionValues(AnnotationUtils.findAnnotation(clazz, RemoteApiVersion.class), AnnotationUtils.findAnnotation(method, RemoteApiVersion.class));
    }

    public static final String getFirstValue(Class clazz, Method method) {
        String[] values = getApiVersionValues(clazz, method);
        // Identity check is enough because every empty case above returns this shared EMPTY array.
        if (values == EMPTY) {
            return "";
        } else {
            return values[0];
        }
    }
}
