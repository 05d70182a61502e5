/*
 * Gives each thread its own concurrent map, so every ScopeCache call touches only the calling
 * thread's objects.
 */
package org.zenritec.core.context.scope.thread;

import java.util.Collection;
import java.util.concurrent.ConcurrentMap;

import org.zenritec.commons.util.Colls;
import org.zenritec.core.context.scope.ScopeCache;

public class ThreadLocalScopeCache  implements ScopeCache {

    /**
     * initialValue creates a thread's map on its first access.
     */
    private ThreadLocal<ConcurrentMap<String, Object>> data = new ThreadLocal<ConcurrentMap<String, Object>>(){
        @Override
        protected ConcurrentMap<String, Object> initialValue() {
            return Colls.concurrentMap();
        }
    };

    @Override
    public Object remove(String name) {
        return data.get().remove(name);
    }

    @Override
    public Collection<Object> clear() {
        ConcurrentMap<String, Object> map = data.get();
        // Copies the values before clearing, since the live values view would empty along with the
        // map.
        Collection<Object> values = Colls.list(map.values());
        map.clear();
        return values;
    }

    @Override
    public Object get(String name) {
        return data.get().get(name);
    }

    @Override
    public Object put(String name, Object value) {
        // The first put wins: a later put under the same name returns the stored object and
        // discards the new one.
        Object result = data.get().putIfAbsent(name, value);
        if(result != null){
            return result;
        }else{
            return value;
        }
    }
}
