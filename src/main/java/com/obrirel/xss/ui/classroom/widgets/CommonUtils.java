/*
 * Static helpers that show or hide the soft keyboard for a given view through the
 * InputMethodManager system service.
 */
package com.obrirel.xss.ui.classroom.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 评论输入框的软键盘显示/隐藏。
 */
public class CommonUtils {

    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method serves the focused view; asking to show it
        // for an unfocused view may have no effect.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case nothing happens.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token is taken from the view's window. A view not attached to a window gives no
            // token, and the keyboard stays as it is.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
