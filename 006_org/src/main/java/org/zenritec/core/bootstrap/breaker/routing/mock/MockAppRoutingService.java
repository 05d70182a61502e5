/*
 * Serves routings straight from a MockAppRoutingInfo map keyed by service ID. getOrder returns 0,
 * which puts it ahead of the internal and no-op sources when they are sorted.
 */
package org.zenritec.core.bootstrap.breaker.routing.mock;

import java.util.List;
import java.util.function.Consumer;

import org.zenritec.core.bootstrap.breaker.routing.AppRouting;
import org.zenritec.core.bootstrap.breaker.routing.service.OrderedAppRoutingService;
import org.zenritec.core.event.routing.AppRoutingChangedEvent;

/**
 * <p>
 * 获取某个服务ID所对应的应用路由规则
 */
public class MockAppRoutingService implements OrderedAppRoutingService {

    private MockAppRoutingInfo mockAppRoutingInfo;

    /**
     * <p>
     * Constructor
     *
     * @param mockRoutingProperties mock路由信息
     */
    public MockAppRoutingService(MockAppRoutingInfo mockRoutingProperties) {
        mockAppRoutingInfo = mockRoutingProperties;
    }

    /**
     * @see org.zenritec.core.bootstrap.breaker.routing.service.AppRoutingService#getRoutings(String)
     */
    @Override
    public List<AppRouting> getRoutings(String serviceId) {
        // Needs setRoutings to have been called. An unknown service ID gives null, which
        // CompositeAppRoutingService skips.
        return mockAppRoutingInfo.getRoutings().get(serviceId);
    }

    /**
     * @see org.zenritec.core.bootstrap.breaker.routing.service.AppRoutingService#getSubscribedRoutings(String, Consumer)
     */
    @Override
    public List<AppRouting> getSubscribedRoutings(String serviceId, Consumer<AppRoutingChangedEvent> consumer) {
        // The consumer is not kept, so this source never reports changes.
        return getRoutings(serviceId);
    }

    /**
     * @see org.springframework.core.Ordered#getOrder()
     */
    @Override
    public int getOrder() {
        return 0;
    }

}
