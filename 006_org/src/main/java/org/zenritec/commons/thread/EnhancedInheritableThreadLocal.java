package org.zenritec.commons.thread;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * A thread local whose value passes to child threads and, through transmittable-thread-local, to
 * tasks of wrapped thread pools.
 */
public class EnhancedInheritableThreadLocal<T> extends TransmittableThreadLocal<T> {

    public EnhancedInheritableThreadLocal() {
        super();
    }
}
