package org.zenritec.commons.util;

import java.util.function.Consumer;

public abstract class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean blank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean notBlank(CharSequence cs) {
        return !blank(cs);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * The trimmed text, or null when it is null or empty after trimming.
     */
    public static String trimToNull(String str) {
        if (str == null) {
            return null;
        }
        String trimmed = str.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * True unless both texts are equal (two nulls are equal).
     */
    public static boolean notEqStr(String str1, String str2) {
        return str1 == null ? str2 != null : !str1.equals(str2);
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
