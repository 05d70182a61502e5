package org.zenritec.core.bootstrap.hypermedia;

import org.zenritec.core.application.AppInstance;

/**
 * Callers must handle a null result, since the dynamic implementation returns null whenever lookup
 * fails.
 */
public interface AppInstanceProvider {

    /**
     * Will provide the {@link AppInstance} to be used for HTTP communication.
     * Should return {@literal null} in case there is not instance available.
     */
    AppInstance getAppInstance();
}
