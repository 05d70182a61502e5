/*
 * Generic scope registered under the name thread, backed by a per-thread cache.
 */
package org.zenritec.core.context.scope.thread;

import org.zenritec.core.context.scope.AppGenericScope;

public class ThreadScope extends AppGenericScope {

    public ThreadScope() {
        super.setName("thread");
        super.setScopeCache(new ThreadLocalScopeCache());
    }
}
