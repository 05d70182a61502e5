/*
 * Registers ThreadScope and checks that a bean in the "thread" scope is one instance per thread.
 * The instance is shared by repeated lookups on the same thread and differs on another thread.
 * After it is removed from the scope, a new one is built.
 */
package org.zenritec.core.context.scope.thread;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

class ThreadScopeTest {

    @Configuration
    static class Config {
        @Bean
        static ThreadScope threadScope() {
            return new ThreadScope();
        }

        @Bean
        @Scope("thread")
        StringBuilder perThread() {
            return new StringBuilder();
        }
    }

    @Test
    void oneBeanPerThread() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            Object first = context.getBean("perThread");
            assertSame(first, context.getBean("perThread"));

            AtomicReference<Object> other = new AtomicReference<>();
            // The other thread performs its own lookup, which must build a separate instance.
            Thread thread = new Thread(() -> other.set(context.getBean("perThread")));
            thread.start();
            // join guarantees the other thread's lookup has finished and its result is visible
            // before it is compared.
            thread.join();
            assertNotSame(first, other.get());

            // Removing the bean from the calling thread's scope makes the next lookup create a new
            // StringBuilder.
            context.getBean(ThreadScope.class).remove("perThread");
            assertNotSame(first, context.getBean("perThread"));
        }
    }
}
