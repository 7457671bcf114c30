/*
 * Parses HTML markup into a Spanned for text views, with null treated as empty text.
 */
package com.obrirel.xss.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {
    /**
     * 把带 HTML 标签（如 &lt;font color&gt;）的文字转成可显示的 Spanned。
     */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        // From API 24 the two-argument form with FROM_HTML_MODE_LEGACY is used, which matches the
        // behaviour of the single-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
