/*
 * Fallback used by doRoute when no routing rule matches any instance.
 */
package org.zenritec.core.bootstrap.breaker.routing;

public enum AppRoutingStrategy {
    ALL,
    MATCHED,
    SPECIFIED,
    ;
}
