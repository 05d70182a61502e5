/*
 * Mutable holder for static discovery data: the remote service-to-instances map, a local instance
 * and a priority order. Its setters return this, so a configuration can be built in one chained
 * expression.
 */
package org.zenritec.core.bootstrap.discovery.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAppDiscoveryInfo {

    /**
     * This map is handed out as is by getRemote, so the discovery client sees changes made through
     * that reference.
     */
    private Map<String, List<SimpleAppInstance>> remote = new HashMap<>();
    /**
     * Final and built with the no-argument constructor, so callers fill it in through its setters
     * rather than replacing it.
     */
    private final SimpleAppInstance local = new SimpleAppInstance();

    /**
     * Defaults to 0 when setOrder is never called.
     */
    private int order = 0;

    /**
     * 服务接口声明。
     * 使用服务名进行服务匹配。
     */
    public Map<String, List<SimpleAppInstance>> getRemote() {
        return remote;
    }

    public SimpleAppDiscoveryInfo setRemote(Map<String, List<SimpleAppInstance>> remote) {
        this.remote = remote;
        return this;
    }

    public SimpleAppInstance getLocal() {
        return local;
    }

    public int getOrder() {
        return order;
    }

    public SimpleAppDiscoveryInfo setOrder(int order) {
        this.order = order;
        return this;
    }
}
