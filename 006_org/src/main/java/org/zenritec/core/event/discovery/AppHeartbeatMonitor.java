package org.zenritec.core.event.discovery;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Remembers the latest heartbeat state and tells whether a new one differs from it.
 */
public class AppHeartbeatMonitor {

    private final AtomicReference<Object> latestHeartbeat = new AtomicReference<>();

    /**
     * @param value the new heartbeat state
     * @return true when the state is not null and changed since the last call
     */
    public boolean update(Object value) {
        if (null == value) {
            return false;
        }
        Object last = latestHeartbeat.get();
        return !value.equals(last) && latestHeartbeat.compareAndSet(last, value);
    }

}
