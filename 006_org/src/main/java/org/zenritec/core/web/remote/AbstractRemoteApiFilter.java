package org.zenritec.core.web.remote;

/**
 * Base of the filters that {@code @RemoteApiFilter} names for remote API requests of the given
 * request and response types.
 */
public abstract class AbstractRemoteApiFilter<REQ, RES> {

    /**
     * The path the filter matches the request on.
     */
    protected abstract String getURIPath(REQ req);
}
