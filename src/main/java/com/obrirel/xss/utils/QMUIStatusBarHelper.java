/*
 * Adjusts an Activity's status bar: one method switches its icons to the dark style, the other
 * paints the bar a solid colour. Both do nothing for a null Activity or an API level below what
 * the feature needs.
 */
package com.obrirel.xss.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：浅色模式（深色图标）和状态栏着色。
 */
public class QMUIStatusBarHelper {

    /**
     * 状态栏图标改为深色，适合浅色背景；Android 6.0 以下不支持，返回 false。
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // OR-ing the flag in keeps the other system UI flags already set on the decor view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 状态栏改用给定颜色；内容不延伸到状态栏下面。
     */
    public static void translucent(Activity activity, int colorOn5x) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The colour set below only shows when the window draws system bar backgrounds and is not
        // translucent, so the flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorOn5x);
    }
}
