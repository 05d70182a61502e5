/*
 * Narrows the delegate's list to the instance named by a sticky-session cookie on the request. The
 * cookie is read from the request context only when that context is an HttpRequest or HttpHeaders.
 * Any other context, or a missing cookie, passes the delegate's lists through unchanged, as does
 * the get without a request.
 */
package org.zenritec.core.loadbalancer.core;

import java.net.HttpCookie;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.loadbalancer.AppRequest;

import reactor.core.publisher.Flux;

/**
 * Keeps the instance whose id the request names in the sticky session cookie, when it is among
 * the candidates; otherwise all of them.
 */
public class RequestBasedStickySessionAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    private final String cookieName;

    public RequestBasedStickySessionAppInstanceListSupplier(AppInstanceListSupplier delegate, String cookieName) {
        super(delegate);
        this.cookieName = cookieName;
    }

    @Override
    public Flux<List<AppInstance>> get() {
        return getDelegate().get();
    }

    @Override
    public Flux<List<AppInstance>> get(AppRequest<?> request) {
        String instanceId = stickyInstanceId(request.getContext());
        if (instanceId == null) {
            return getDelegate().get(request);
        }
        // The filter runs on every list the delegate emits. When the named id matches no
        // candidate, the whole list is kept so that the request still has a target.
        return getDelegate().get(request).map(instances -> {
            List<AppInstance> sticky = instances.stream()
                    .filter(it -> instanceId.equals(it.getAppInstanceId()))
                    .collect(Collectors.toList());
            return sticky.isEmpty() ? instances : sticky;
        });
    }

    private String stickyInstanceId(Object context) {
        // Any other context type yields no headers, so the request gets no stickiness.
        HttpHeaders headers = context instanceof HttpRequest ? ((HttpRequest) context).getHeaders()
                : context instanceof HttpHeaders ? (HttpHeaders) context : null;
        if (headers == null) {
            return null;
        }
        for (String header : headers.getOrDefault(HttpHeaders.COOKIE, Collections.emptyList())) {
            // One Cookie header can hold several name=value pairs separated by semicolons, so each
            // pair is parsed on its own. Example: with the cookie name sid, the header "a=1;
            // sid=i-2" gives i-2.
            for (String part : header.split(";")) {
                List<HttpCookie> cookies = HttpCookie.parse(part.trim());
                for (HttpCookie cookie : cookies) {
                    // The first matching cookie wins, searched across all Cookie headers in order.
                    if (this.cookieName.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
        }
        return null;
    }
}
