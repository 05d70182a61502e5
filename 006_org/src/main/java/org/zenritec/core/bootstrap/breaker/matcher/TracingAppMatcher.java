package org.zenritec.core.bootstrap.breaker.matcher;

import java.util.Map;

/**
 * Conditions on the tracer baggage: key -> (operator -> expected value).
 */
public interface TracingAppMatcher {

    Map<String, Map<String, String>> getMatcher();
}
