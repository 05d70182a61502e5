/*
 * Holds one mutable expectation (key, operator, expected text), built with chained setters and
 * read by Conditions when a condition is created. Any field may be null.
 */
package org.zenritec.core.bootstrap.breaker.routing.condition;

/**
 * One expectation: the value under key, compared by operator with expect.
 */
public class ExpectSpec {

    private String key;

    /**
     * Null is treated as exists. Case and surrounding spaces are ignored when the condition is
     * built.
     */
    private String operator;

    private String expect;

    public String getKey() {
        return this.key;
    }

    public ExpectSpec setKey(String key) {
        this.key = key;
        return this;
    }

    public String getOperator() {
        return this.operator;
    }

    public ExpectSpec setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public String getExpect() {
        return this.expect;
    }

    public ExpectSpec setExpect(String expect) {
        this.expect = expect;
        return this;
    }

    @Override
    public String toString() {
        return "ExpectSpec [key=" + key + ", operator=" + operator + ", expect=" + expect + "]";
    }
}
