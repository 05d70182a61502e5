package org.zenritec.core.bootstrap.breaker.routing.service;

import org.springframework.core.Ordered;

/**
 * <p>
 * {@link Ordered} 的 {@link AppRoutingService}
 */
public interface OrderedAppRoutingService extends AppRoutingService, Ordered {

}
