/*
 * Checks that SLF4J's MDC is backed by ExtendedMDCAdapter. Through a single-thread pool wrapped by
 * TtlExecutors, a value put on the caller thread is seen by a task submitted afterwards, and a
 * cleared value is not.
 */
package org.zenritec.core.logging.slf4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;

import com.alibaba.ttl.threadpool.TtlExecutors;

class ExtendedMDCAdapterTest {

    @Test
    void slf4jUsesTheFrameworkMdcWhoseValuesFollowPooledTasks() throws Exception {
        assertTrue(MDC.getMDCAdapter() instanceof ExtendedMDCAdapter);
        ExecutorService pool = TtlExecutors.getTtlExecutorService(Executors.newSingleThreadExecutor());
        try {
            // Running a task first creates the pool thread before any MDC value exists, so the
            // later result proves the value travels with each task rather than being copied when
            // the thread starts.
            pool.submit(() -> MDC.get("traceId")).get();
            MDC.put("traceId", "t-1");
            assertEquals("t-1", pool.submit(() -> MDC.get("traceId")).get());
            // After clear, the next task must see no value, so earlier values do not linger on the
            // pooled thread.
            MDC.clear();
            assertNull(pool.submit(() -> MDC.get("traceId")).get());
        } finally {
            pool.shutdown();
        }
    }
}
