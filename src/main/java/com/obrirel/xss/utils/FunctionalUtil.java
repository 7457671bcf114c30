/*
 * Null-tolerant emptiness check for any collection, so callers need no separate null test.
 */
package com.obrirel.xss.utils;

import java.util.Collection;

public class FunctionalUtil {
    /**
     * null 或没有元素都算空。
     */
    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
