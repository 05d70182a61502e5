/*
 * Keeps a per-thread condition context that routing predicates match against. start lazily builds
 * a shared root context holding the app metadata under "source" and gives the calling thread its
 * own context derived from it; the add methods start it on demand and add entries,
 * toConditionContext adds tracing baggage under "trace" and hands it out, and end removes it.
 * Callers need start or an add method before toConditionContext, and end afterwards so the thread
 * holds no stale entries.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.breaker.routing.condition.MapConditionContext;
import org.zenritec.core.bootstrap.breaker.routing.condition.RoutingConditionContext;
import org.zenritec.core.tracer.TracerBridgeFactory;

public class AppRouterContext {
    
    /**
     * A TransmittableThreadLocal, so the context can follow tasks handed to other threads through
     * that library's transmitting wrappers.
     */
    static ThreadLocal<MapConditionContext> contextThreadLocal = new TransmittableThreadLocal<>();
    
    /**
     * Built once by the first start call and shared as the base of every thread's context; the
     * class lock in start guards its creation.
     */
    static MapConditionContext rootContext;
    
    public static MapConditionContext toConditionContext() {
        MapConditionContext context = contextThreadLocal.get();
        if (context != null) {
            // Baggage is read again on every call, so the "trace" entry reflects what the tracer
            // bridge holds at matching time.
            Map<String, String> baggage = TracerBridgeFactory.getTracerBridge().getBaggage();
            if (baggage != null) {
                context.addContext("trace", baggage);
            }
            return context;
        }
        // Thrown when the thread has no context, i.e. neither start nor an add method ran since
        // the last end.
        throw new RoutingException("调用RouterContext方法的时候，必须执行start方法进行上下文初始化");
    }
    
    /**
     * A thread that already has a context keeps it, so calling start twice does not drop
     * attributes.
     */
    @SuppressWarnings("unused")
    public synchronized static void start(AppContext appContext) {
        if (rootContext == null) {
            rootContext = RoutingConditionContext//
                    .withMapContext(ImmutableMap.of//
                            ("source", AppContext.getAppMetadata()));
        }
        if (getCurrentContext() == null) {
            contextThreadLocal.set(RoutingConditionContext.withMapContext(rootContext));
        }
    }
    
    public synchronized static void start() {
        AppRouterContext.start(null);
    }
    
    private static boolean isStarted() {
        return contextThreadLocal.get() != null;
    }
    
    public static AppInstance getCurrentInstance() {
        return AppContext.getInstance();
    }
    
    public static MapConditionContext getCurrentContext() {
        return contextThreadLocal.get();
    }
    
    @SuppressWarnings("unused")
    public static void addAttribute(String key, Object value, AppContext appContext) {
        // Starts the context on demand, so attributes can be added before doRoute runs.
        if (!isStarted()) {
            start(appContext);
        }
        contextThreadLocal.get().addContext(key, value);
    }
    
    public static void addAttribute(String key, Object value) {
        addAttribute(key, value, null);
    }
    
    @SuppressWarnings("unused")
    public static void addAttributes(Map<String, Object> attributes, AppContext appContext) {
        if (!isStarted()) {
            start(appContext);
        }
        getCurrentContext().addContext(attributes);
    }
    
    public static void addAttributes(Map<String, Object> attributes) {
        addAttributes(attributes, null);
    }
    
    public static void addKeyValues(Map<String, String> keyValues) {
        if (keyValues != null && !keyValues.isEmpty()) {
            // Each pair goes through addAttribute, so the first one starts the context if needed;
            // null or empty maps do nothing.
            keyValues.forEach(AppRouterContext::addAttribute);
        }
    }
    
    public static void addKeyValueIfValueNotEmpty(String key, String value) {
        if (Strings.isNotEmpty(value)) {
            addAttribute(key, value);
        }
    }
    
    public static void end() {
        contextThreadLocal.remove();
    }
}
