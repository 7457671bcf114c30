/*
 * Null-safe string checks for blank text and mainland mobile numbers; both trim first, so a number
 * with surrounding spaces still matches.
 */
package com.obrirel.xss.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * 大陆手机号：11 位，1 开头，第二位 3-9。
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null 或只有空白都算空。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
