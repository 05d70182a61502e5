package org.zenritec.core.bootstrap.loadbalancer;

/**
 * A retry policy for load balanced resources. Decides if a retry should be attempted
 * on the same or on a new server.
 */
public interface AppLoadBalancedRetryPolicy {

    /**
     * Should a retry be attempted on the same server.
     *
     * @param context a load balanced retry context
     * @return true if a retry attempt should be made on the same server, false otherwise
     */
    boolean canRetrySameServer(AppLoadBalancedRetryContext context);

    /**
     * Should a retry be attempted on another server.
     *
     * @param context a load balanced retry context
     * @return true if a retry attempt should be made on the another server,
     * false otherwise
     */
    boolean canRetryNextServer(AppLoadBalancedRetryContext context);

    /**
     * Test for a retryable status code (e.g. 404), which would be eligible
     * for retry, even if there is a response.
     *
     * @param statusCode status code returned from the response
     * @return true is the response status code is retryable
     */
    boolean retryableStatusCode(int statusCode);

    /**
     * Close out the retry policy. The load balanced retry context of the last
     * attempted request is passed as a parameter.
     *
     * @param context a load balanced retry context
     */
    void close(AppLoadBalancedRetryContext context);

    /**
     * Register the throwable in the policy implementation.
     *
     * @param context   a load balanced retry context
     * @param throwable the {@link Throwable} that was caught during the retry attempt
     */
    void registerThrowable(AppLoadBalancedRetryContext context, Throwable throwable);

}
