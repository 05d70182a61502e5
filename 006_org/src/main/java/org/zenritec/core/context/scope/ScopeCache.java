/*
 * Name-keyed store of scoped objects; clear returns the values it removed.
 */
package org.zenritec.core.context.scope;

import java.util.Collection;

public interface ScopeCache {
    Object remove(String name);

    Collection<Object> clear();

    Object get(String name);

    Object put(String name, Object object);
}
