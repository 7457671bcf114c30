/*
 * Looks up a file's MIME type from its extension using the platform MimeTypeMap.
 */
package com.obrirel.xss.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtil {
    /**
     * 按扩展名取 MIME 类型，不认识的扩展名返回通配类型。
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, lowercased, so report.PDF gives pdf. A
        // name with no dot skips the lookup entirely.
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
