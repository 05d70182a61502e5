package org.zenritec.commons.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executors of the framework.
 */
public abstract class EnhancedExecutors {

    private EnhancedExecutors() {
    }

    /**
     * A scheduled executor of daemon threads, so it never keeps the process alive.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory threadFactory = r -> {
            Thread thread = new Thread(r, "enhanced-scheduler-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        return Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), threadFactory);
    }
}
