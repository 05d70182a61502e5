package org.zenritec.commons.util;

import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;

public abstract class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return StringUtils.isNotEmpty(cs);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean blank(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }

    public static boolean notBlank(CharSequence cs) {
        return StringUtils.isNotBlank(cs);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return StringUtils.defaultIfEmpty(str, defaultStr);
    }

    public static String nullToEmpty(String str) {
        return StringUtils.defaultString(str);
    }

    /**
     * The trimmed text, or null when it is null or empty after trimming.
     */
    public static String trimToNull(String str) {
        return StringUtils.trimToNull(str);
    }

    /**
     * True unless both texts are equal (two nulls are equal).
     */
    public static boolean notEqStr(String str1, String str2) {
        return !StringUtils.equals(str1, str2);
    }

    /**
     * Hands the text to the action only when it is not empty.
     */
    public static void executeIfNotEmpty(String str, Consumer<String> action) {
        if (isNotEmpty(str)) {
            action.accept(str);
        }
    }
}
