/*
 * Servlet base for remote API filters that binds the generic request and response types to
 * HttpServletRequest and HttpServletResponse.
 */
package org.zenritec.core.web.remote.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.core.web.remote.AbstractRemoteApiFilter;

public abstract class AbstractRemoteApiServletFilter extends AbstractRemoteApiFilter<HttpServletRequest, HttpServletResponse> {

    /**
     * Named after the runtime subclass because getClass() is used.
     */
    protected Logger log = LoggerFactory.getLogger(getClass());


    /**
     * Final so subclasses cannot change it, and the request URI excludes the query string.
     */
    @Override
    protected final String getURIPath(HttpServletRequest req) {
        return req.getRequestURI();
    }
}
