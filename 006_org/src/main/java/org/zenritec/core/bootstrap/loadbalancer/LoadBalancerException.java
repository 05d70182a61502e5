/*
 * Unchecked failure in load balancing, carrying only a message and no cause.
 */
package org.zenritec.core.bootstrap.loadbalancer;

public class LoadBalancerException extends RuntimeException {

    private static final long serialVersionUID = 2650209738454929931L;

    public LoadBalancerException(String message) {
        super(message);
    }
}
