/*
 * Escapes text one UTF-16 unit at a time as a backslash, u and four lowercase hex digits: A gives
 * u0041 and 中 gives u4e2d after the backslash. Null gives an empty string.
 */
package com.obrirel.xss.utils;

public class UnicodeUtil {
    /**
     * 每个字符转成 \\uXXXX（4 位十六进制），表情等代理对按两个字符各自转换。
     */
    public static String stringToUnicode(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }
}
