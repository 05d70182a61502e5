package org.zenritec.core.bootstrap.breaker.matcher;

import java.util.Map;

/**
 * Metadata conditions: key -> (operator -> expected value), e.g. {"version": {"eq": "2"}}.
 */
public interface AppMatcher {

    Map<String, Map<String, String>> getMatcherMetadata();
}
