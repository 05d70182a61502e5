/*
 * Builds one BaseCondition from a list of ExpectSpec by chaining each spec's test onto
 * TRUE_CONDITION with and. Evaluation runs in list order and stops at the first spec that fails.
 * The operator is normalized and any regex compiled once, at build time. The context lookups run
 * on every match call.
 */
package org.zenritec.core.bootstrap.breaker.routing.condition;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds conditions from expect specs. Operators: eq, ne, in / not_in (comma-separated
 * expectations), regex, prefix, exists; a spec without operator only needs the key present. An
 * unknown operator never matches.
 */
public final class Conditions {

    public static final BaseCondition TRUE_CONDITION = context -> true;

    public static final BaseCondition FALSE_CONDITION = context -> false;

    private Conditions() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    public static BaseCondition newCondition(boolean value) {
        return value ? TRUE_CONDITION : FALSE_CONDITION;
    }

    /**
     * All specs must match; an empty list matches everything.
     */
    public static BaseCondition newCondition(List<ExpectSpec> expectSpecs) {
        // Starting from TRUE_CONDITION makes a null list match every context, just like an empty
        // one.
        BaseCondition condition = TRUE_CONDITION;
        if (expectSpecs != null) {
            for (ExpectSpec expectSpec : expectSpecs) {
                condition = condition.and(newCondition(expectSpec));
            }
        }
        return condition;
    }

    private static BaseCondition newCondition(ExpectSpec spec) {
        String key = spec.getKey();
        String expect = spec.getExpect();
        // A null operator means exists. Other operators are trimmed and lower-cased, so " EQ "
        // selects eq.
        String operator = spec.getOperator() == null ? "exists" : spec.getOperator().trim().toLowerCase();
        switch (operator) {
            case "exists":
                return context -> context.containsKey(key);
            case "eq":
                // A null expect never matches, even when the key is absent.
                return context -> expect != null && expect.equals(context.get(key));
            case "ne":
                // ne holds for a null expect. It also holds when the key is missing, since the
                // null lookup differs from any text.
                return context -> expect == null || !expect.equals(context.get(key));
            case "in":
                // The split runs on each match. Expect "a, b ,c" gives [a, b, c], and a null
                // expect gives an empty list, so in fails and not_in passes.
                return context -> split(expect).contains(context.get(key));
            case "not_in":
                return context -> !split(expect).contains(context.get(key));
            case "prefix":
                return context -> expect != null && context.get(key) != null && context.get(key).startsWith(expect);
            case "regex":
                // Compiled once here, so an invalid regex throws PatternSyntaxException when the
                // condition is built. matches() needs the whole value to match, and a null expect
                // yields the empty pattern, which accepts only an empty value.
                Pattern pattern = Pattern.compile(expect == null ? "" : expect);
                return context -> context.get(key) != null && pattern.matcher(context.get(key)).matches();
            default:
                return FALSE_CONDITION;
        }
    }

    private static List<String> split(String expect) {
        // An empty expect splits into one empty element, so in then matches only an empty value.
        return expect == null ? Arrays.asList() : Arrays.asList(expect.trim().split("\\s*,\\s*"));
    }
}
