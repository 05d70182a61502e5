/*
 * Spring Retry recovery step for load-balanced calls. When the last failure carries a retryable
 * status response, a subclass turns that stored response and URI into a result. Other exceptions
 * are rethrown as they are.
 */
package org.zenritec.core.bootstrap.loadbalancer;

import java.net.URI;

import org.springframework.retry.RecoveryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryException;

public abstract class AppLoadBalancedRecoveryCallback<T, R> implements RecoveryCallback<T> {

    /**
     * Subclasses build the final result from the response kept by the exception and the URI it was
     * sent to.
     */
    protected abstract T createResponse(R response, URI uri);

    @Override
    public T recover(RetryContext context) throws Exception {
        Throwable lastThrowable = context.getLastThrowable();
        if (lastThrowable != null) {
            if (lastThrowable instanceof AppRetryableStatusCodeException) {
                AppRetryableStatusCodeException ex = (AppRetryableStatusCodeException) lastThrowable;
                // The cast to R is unchecked, so a response of another type fails only where the
                // subclass uses it.
                return createResponse((R) ex.getResponse(), ex.getUri());
            }
            if (lastThrowable instanceof Exception) {
                throw (Exception) lastThrowable;
            }
        }
        // Reached when no failure was recorded, or when the last throwable is an Error rather than
        // an Exception. The cause is then null or that Error.
        throw new RetryException("Could not recover", lastThrowable);

    }

}
