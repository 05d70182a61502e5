package org.zenritec.core.tracer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.zenritec.commons.util.web.ReactiveRequests;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * Baggage of the current trace, standing in for a tracer's baggage: while a servlet request is
 * bound to the thread the baggage lives in that request's attributes, and while a reactive request is
 * bound ({@link ReactiveRequests}) it is kept for that request; either way it ends with the request.
 * Otherwise it is held per thread (and follows work handed to pooled threads).
 */
public class TracerBridge {

    private static final String BAGGAGE_ATTRIBUTE = TracerBridge.class.getName() + ".BAGGAGE";

    private final ThreadLocal<Map<String, String>> threadBaggage = TransmittableThreadLocal.withInitial(HashMap::new);

    private final Map<ServerHttpRequest, Map<String, String>> reactiveBaggage = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Puts the entries into the current baggage, replacing values under the same keys.
     */
    public void inject(Map<String, String> entries) {
        if (entries != null) {
            baggage().putAll(entries);
        }
    }

    /**
     * A read-only view of the current baggage, never null.
     */
    public Map<String, String> getBaggage() {
        return Collections.unmodifiableMap(baggage());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> baggage() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            ServerHttpRequest request = ReactiveRequests.getCurrentHttpRequest();
            return request == null ? threadBaggage.get() : reactiveBaggage.computeIfAbsent(request, key -> new HashMap<>());
        }
        Map<String, String> baggage = (Map<String, String>) attributes.getAttribute(BAGGAGE_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
        if (baggage == null) {
            baggage = new HashMap<>();
            attributes.setAttribute(BAGGAGE_ATTRIBUTE, baggage, RequestAttributes.SCOPE_REQUEST);
        }
        return baggage;
    }
}
