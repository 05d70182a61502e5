package com.welvavex.common.sqlite.database;

import java.util.Locale;

/**
 * Text utility.
 */
public class TextUtils {
    /**
     * Returns true if the string is null, empty or only whitespace
     */
    public static boolean isEmpty(String text) {
        if (text == null) {
            return true;
        }
        // A whitespace-only string counts as empty, e.g. "  " returns true.
        return text.trim().length() == 0;
    }

    /**
     * return true if the string is empty, null or null value of javascript
     */
    public static boolean isEmptyJavascript(String jsObject) {
        // These literals are matched exactly and are case-sensitive, so "NULL" or " null" is not
        // treated as empty.
        return isEmpty(jsObject) || "null".equals(jsObject) || "undefined".equals(jsObject);
    }

    /**
     * Check string equals ignoring null or not
     */
    public static boolean areEqual(String text, String searchText) {
        return
                (text == null && searchText == null) ||
                (text != null && text.equals(searchText));
    }

    /**
     *
     * @param sizeBytes
     * @return data size in readable form
     *             if sizeBytes > 1000000 -> MB
     *             if sizeBytes > 1000 -> KB,
     *             if sizeBytes == -1 -> "",
     *             else -> B
     */
    public static String readableDataSize(long sizeBytes) {
        double size = sizeBytes;
        String postfix = "B";

        if (sizeBytes == -1) {
            return "";
        }
        // Units are decimal and the bounds are strict. 1500 gives "1.5KB", but 1000 gives
        // "1000.0B". The default locale can make the separator a comma.
        if (sizeBytes > 1000000L) {
            size = sizeBytes / 1000000.0;
            postfix = "MB";
        }
        else if (sizeBytes > 1000L) {
            size = sizeBytes / 1000.0;
            postfix = "KB";
        }
        return String.format(Locale.getDefault(), "%.1f", size) + postfix;
    }
}
