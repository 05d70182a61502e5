/*
 * Reactive interceptor for the remote API, built around a RemoteApiFilterExchangeService that it
 * hands to the inherited interceptor logic.
 */
package org.zenritec.core.web.remote.reactive;

import org.zenritec.core.web.reactive.interceptor.AbstractReactiveApiInterceptor;

public class RemoteApiFilterReactiveInterceptor extends AbstractReactiveApiInterceptor {
    public RemoteApiFilterReactiveInterceptor(RemoteApiFilterExchangeService informationExchangeService){
        super(informationExchangeService);
    }
}
