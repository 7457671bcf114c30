/*
 * A countdown for a text button that passes RecordCountTimer no progress view, only the two
 * colors.
 */
package com.obrirel.xss.utils;

import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：即 RecordCountTimer 的带颜色形式，不带进度条。
 */
public class CountTimer extends RecordCountTimer {

    public CountTimer(TextView btn, int normalColor, int timingColor) {
        super(btn, null, normalColor, timingColor);
    }
}
