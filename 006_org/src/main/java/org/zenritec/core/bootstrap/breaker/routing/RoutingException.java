/*
 * An unchecked exception that carries only a message, used for routing failures.
 */
package org.zenritec.core.bootstrap.breaker.routing;

public class RoutingException extends RuntimeException {

    private static final long serialVersionUID = -2411964519623370163L;

    public RoutingException(String message) {
        super(message);
    }
}
