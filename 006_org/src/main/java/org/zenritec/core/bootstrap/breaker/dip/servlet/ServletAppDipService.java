/*
 * Servlet version of the dip service. It wraps an HttpServletRequest in a routing context that
 * answers parameter and header lookups from the servlet API, and it inherits matching and
 * injection from the abstract service.
 */
package org.zenritec.core.bootstrap.breaker.dip.servlet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.zenritec.core.bootstrap.breaker.dip.AbstractAppDipService;
import org.zenritec.core.bootstrap.breaker.dip.AppRoutingDipInfo;
import org.zenritec.core.bootstrap.breaker.routing.condition.AbstractWebRoutingConditionContext;
import org.zenritec.core.bootstrap.breaker.routing.condition.RoutingConditionContext;

public class ServletAppDipService extends AbstractAppDipService<HttpServletRequest> {
    public ServletAppDipService(AppRoutingDipInfo routingDipInfo) {
        super(routingDipInfo);
    }


    @Override
    public RoutingConditionContext buildContext(HttpServletRequest request) {
        return new ServletRoutingConditionContext(request);
    }

    private static class ServletRoutingConditionContext extends AbstractWebRoutingConditionContext<HttpServletRequest> {
        public ServletRoutingConditionContext(HttpServletRequest request) {
            super(request);
        }

        @Override
        protected String getParameter(String name) {
            // Uses getParameter, so when a parameter has several values only the first is
            // returned.
            return getRequest().getParameter(name);
        }

        @Override
        protected String getHeader(String name) {
            // getHeader returns null when the header is absent.
            return getRequest().getHeader(name);
        }


        @Override
        protected boolean containsParameter(String name) {
            // Only the text after the first dot is checked against the parameter map, so x.userId
            // looks up userId and a name without a dot looks up the empty key.
            return getRequest().getParameterMap().containsKey(StringUtils.substringAfter(name, "."));
        }

        @Override
        protected boolean containsHeader(String name) {
            // As for parameters, the part after the first dot is the header name; presence means a
            // non-empty value, so a header sent with an empty value counts as absent.
            return StringUtils.isNotEmpty(getHeader(StringUtils.substringAfter(name, ".")));
        }
    }
}
