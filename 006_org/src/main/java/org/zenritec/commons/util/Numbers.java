package org.zenritec.commons.util;

import org.springframework.util.NumberUtils;

public abstract class Numbers {

    private Numbers() {
    }

    public static <T extends Number> T getOrDefault(T number, T defaultNumber) {
        return number != null ? number : defaultNumber;
    }

    /**
     * True for an optionally signed run of decimal digits.
     */
    public static boolean isInteger(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        int start = (str.charAt(0) == '-' || str.charAt(0) == '+') ? 1 : 0;
        if (start == str.length()) {
            return false;
        }
        for (int i = start; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the trimmed text into the number class; throws IllegalArgumentException when it can't.
     */
    public static <T extends Number> T parseNumber(String text, Class<T> targetClass) {
        return NumberUtils.parseNumber(text, targetClass);
    }
}
