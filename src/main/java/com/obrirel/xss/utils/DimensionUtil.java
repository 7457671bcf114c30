/*
 * Reads the display width in pixels from the given context's resources, which follows the current
 * orientation.
 */
package com.obrirel.xss.utils;

import android.content.Context;

public class DimensionUtil {
    /**
     * 屏幕宽度，单位 px。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
