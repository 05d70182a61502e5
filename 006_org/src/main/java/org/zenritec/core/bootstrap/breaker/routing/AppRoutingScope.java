/*
 * Names the context sections that conditions read; each key matches a map key used elsewhere, e.g.
 * "source" and "trace" in AppRouterContext, "target" in AppRoutingPredicate.
 */
package org.zenritec.core.bootstrap.breaker.routing;

public enum AppRoutingScope {
    PARAMETER("parameter"),
    HEADER("header"),
    SOURCE("source"),
    TARGET("target"),
    TRACE("trace"),
    ;

    private String scope;

    AppRoutingScope(String scope) {
        this.scope = scope;
    }

    public final String getScope() {
        return this.scope;
    }
}
