/*
 * Generic base, typed by request and response, that keeps the ApplicationContext given at
 * construction in a private field.
 */
package org.zenritec.core.web.remote;

import org.springframework.context.ApplicationContext;

public abstract class AbstractRemoteApiFilterInterceptor<REQ, RES> {

    private ApplicationContext applicationContext;

    public AbstractRemoteApiFilterInterceptor(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
