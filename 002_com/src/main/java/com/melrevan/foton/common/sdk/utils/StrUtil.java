/*
 * Extends hutool's StrUtil with a null-to-empty string conversion.
 */
package com.melrevan.foton.common.sdk.utils;

public class StrUtil extends cn.hutool.core.util.StrUtil {
    public static String nvl(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
