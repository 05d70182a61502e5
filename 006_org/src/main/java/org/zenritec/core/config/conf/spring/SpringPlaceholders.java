/*
 * Static utility that scans text left to right and matches each "${" to its closing brace,
 * counting nested pairs. The inner text is resolved first to get the key, and the value found is
 * then resolved again. A set of the placeholders being expanded is passed through the recursion so
 * that cycles are caught.
 */
package org.zenritec.core.config.conf.spring;

import java.util.Properties;
import java.util.Set;

/**
 * Resolves "${key}" and "${key:default}" placeholders from Properties, recursively in keys, values
 * and defaults. Placeholders that can't be resolved stay as they are.
 */
public abstract class SpringPlaceholders {

    private static final String PREFIX = "${";

    private static final String SUFFIX = "}";

    private static final char SEPARATOR = ':';

    private SpringPlaceholders() {
    }

    /**
     * @param visitedPlaceholders the placeholders being resolved around this value; one met again
     *                            is a circular reference and throws IllegalArgumentException
     * @return the resolved text, never null (a null value gives "")
     */
    public static String parseStringValue(Properties properties, String strVal, Set<String> visitedPlaceholders) {
        if (strVal == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(strVal);
        int start = result.indexOf(PREFIX);
        while (start != -1) {
            int end = findPlaceholderEnd(result, start);
            // An unclosed "${" ends the scan and leaves the rest of the text unchanged.
            if (end == -1) {
                break;
            }
            String placeholder = result.substring(start + PREFIX.length(), end);
            // The caller's set must be mutable; it is back to its starting state when the call
            // returns normally.
            if (!visitedPlaceholders.add(placeholder)) {
                throw new IllegalArgumentException("Circular placeholder reference '" + placeholder + "'");
            }
            // Resolving the inside first lets a key be built from other settings: with a=b and
            // b=1, "${${a}}" becomes "1".
            String key = parseStringValue(properties, placeholder, visitedPlaceholders);
            String value = properties.getProperty(key);
            if (value == null) {
                // The default is split off only when the full text is not a key, at its first
                // colon: "${x:y:z}" with no x gives "y:z".
                int separator = key.indexOf(SEPARATOR);
                if (separator != -1) {
                    value = properties.getProperty(key.substring(0, separator));
                    if (value == null) {
                        value = key.substring(separator + 1);
                    }
                }
            }
            if (value != null) {
                value = parseStringValue(properties, value, visitedPlaceholders);
                // The value is resolved before it is spliced in, and the scan resumes after it, so
                // the inserted text is not scanned twice.
                result.replace(start, end + SUFFIX.length(), value);
                start = result.indexOf(PREFIX, start + value.length());
            } else {
                // An unresolved placeholder stays in place and is skipped.
                start = result.indexOf(PREFIX, end + SUFFIX.length());
            }
            visitedPlaceholders.remove(placeholder);
        }
        return result.toString();
    }

    private static int findPlaceholderEnd(CharSequence text, int start) {
        // Counts nested pairs; in "${a${b}c}" the first '}' closes the inner pair and the second
        // is returned.
        int depth = 0;
        for (int i = start + PREFIX.length(); i < text.length(); i++) {
            if (text.charAt(i) == '$' && i + 1 < text.length() && text.charAt(i + 1) == '{') {
                depth++;
                i++;
            } else if (text.charAt(i) == '}') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            }
        }
        return -1;
    }
}
