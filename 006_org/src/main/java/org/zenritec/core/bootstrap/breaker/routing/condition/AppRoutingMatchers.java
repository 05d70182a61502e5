/*
 * Turns matcher metadata into routing conditions. getExpectSpecs reads a map from key to an
 * operator-to-expected-value map and builds one ExpectSpec per outer key. bindTo and
 * bindToTraceMatcher feed it a matcher's metadata (under the given scope, or the TRACE scope) and
 * wrap the specs with Conditions.newCondition. A null matcher gives Conditions.newCondition(true)
 * instead.
 */
package org.zenritec.core.bootstrap.breaker.routing.condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.zenritec.core.bootstrap.breaker.matcher.AppMatcher;
import org.zenritec.core.bootstrap.breaker.matcher.TracingAppMatcher;
import org.zenritec.core.bootstrap.breaker.routing.AppRoutingScope;

/**
 * <p>
 * 路由匹配的工具类
 */
public final class AppRoutingMatchers {

    private AppRoutingMatchers() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    /**
     * Each outer key becomes "<scope>.<key>"; for example, a scope whose getScope() is "s" and a
     * key "x-env" give "s.x-env", the prefix form the web context's get splits on the first dot.
     * Only the first operator that the inner map's iteration yields is kept, so with several
     * operators the winner depends on that map's order. An empty inner map leaves operator and
     * expect unset.
     */
    public static List<ExpectSpec> getExpectSpecs(AppRoutingScope scope, Supplier<Map<String, Map<String, String>>> supplier) {
        List<ExpectSpec> expectSpecs = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : supplier.get().entrySet()) {
            ExpectSpec expectSpec = new ExpectSpec().setKey(getKeyWithScope(scope, entry.getKey()));

            // 目前只取一个操作符和对应的值
            Map<String, String> expectMap = entry.getValue();
            int index = 0;
            for (Map.Entry<String, String> expectOperator : expectMap.entrySet()) {
                if (index >= 1) {
                    break;
                }
                expectSpec.setOperator(expectOperator.getKey()).setExpect(expectOperator.getValue());
                ++index;
            }
            expectSpecs.add(expectSpec);
        }
        return expectSpecs;
    }

    public static BaseCondition bindTo(AppRoutingScope scope, AppMatcher matcher) {
        if (matcher == null) {
            return Conditions.newCondition(true);
        }
        List<ExpectSpec> expectSpecs = getExpectSpecs(scope, matcher::getMatcherMetadata);

        return Conditions.newCondition(expectSpecs);
    }

    public static BaseCondition bindToTraceMatcher(TracingAppMatcher traceMatcher) {
        if (traceMatcher == null) {
            return Conditions.newCondition(true);
        }
        List<ExpectSpec> expectSpecs = getExpectSpecs(AppRoutingScope.TRACE, traceMatcher::getMatcher);

        return Conditions.newCondition(expectSpecs);
    }

    private static String getKeyWithScope(AppRoutingScope scope, String key) {
        // A null scope leaves the key without a prefix.
        return null == scope ? key : scope.getScope().concat(".").concat(key);
    }

}
