/*
 * Contract for narrowing a service's instances by routing rules.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.List;
import java.util.Map;

public interface AppRouter<T> {

    List<T> doRoute(String serviceId, List<T> instances);

    Map<String, String> getMetadata(T instance);
}
