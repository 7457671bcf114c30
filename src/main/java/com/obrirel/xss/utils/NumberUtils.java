/*
 * Lenient string-to-int parsing: surrounding spaces are trimmed, and null, blank text, decimals
 * such as 4.2 and values past the int range all give 0.
 */
package com.obrirel.xss.utils;

public class NumberUtils {
    /**
     * 解析失败时返回 0。
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
