/*
 * Reactive version of the dip service. It wraps a ServerHttpRequest in a routing context that
 * reads query parameters and headers, and it inherits matching and injection from the abstract
 * service.
 */
package org.zenritec.core.bootstrap.breaker.dip.reactive;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.zenritec.core.bootstrap.breaker.dip.AbstractAppDipService;
import org.zenritec.core.bootstrap.breaker.dip.AppRoutingDipInfo;
import org.zenritec.core.bootstrap.breaker.routing.condition.AbstractWebRoutingConditionContext;
import org.zenritec.core.bootstrap.breaker.routing.condition.RoutingConditionContext;

public class ReactiveAppDipService extends AbstractAppDipService<ServerHttpRequest> {

    public ReactiveAppDipService(AppRoutingDipInfo routingDipInfo) {
        super(routingDipInfo);
    }

    @Override
    public RoutingConditionContext buildContext(ServerHttpRequest request) {
        return new ReactiveRoutingConditionContext(request);
    }

    private static class ReactiveRoutingConditionContext extends AbstractWebRoutingConditionContext<ServerHttpRequest> {

        public ReactiveRoutingConditionContext(ServerHttpRequest serverHttpRequest) {
            super(serverHttpRequest);
        }

        @Override
        protected String getParameter(String name) {
            return getRequest().getQueryParams().getFirst(name);
        }

        @Override
        protected String getHeader(String name) {
            // An absent header gives null, and so does a header present with no values; otherwise
            // the first value wins.
            List<String> headers = getRequest().getHeaders().get(name);
            if (headers == null) {
                return null;
            }

            return headers.stream().findFirst().orElse(null);
        }

        @Override
        protected boolean containsParameter(String name) {
            // Only the text after the first dot is looked up, so x.userId checks userId and a name
            // without a dot checks the empty key. getParameter, by contrast, uses the name
            // unchanged.
            return getRequest().getQueryParams().containsKey(StringUtils.substringAfter(name, "."));
        }

        @Override
        protected boolean containsHeader(String name) {
            // Uses the same dot stripping, and a header present with an empty value still counts,
            // unlike the servlet version.
            return getRequest().getHeaders().containsKey(StringUtils.substringAfter(name, "."));
        }
    }
}
