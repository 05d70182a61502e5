package org.zenritec.commons.util;

/**
 * The framework's utility classes' common root; a property source may carry one as its source.
 */
public class Utils {

    protected Utils() {
    }
}
