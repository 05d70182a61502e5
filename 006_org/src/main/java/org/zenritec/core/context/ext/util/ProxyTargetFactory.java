/*
 * Supplies an object through a single no-argument call.
 */
package org.zenritec.core.context.ext.util;

public interface ProxyTargetFactory {
    Object getObject();
}
