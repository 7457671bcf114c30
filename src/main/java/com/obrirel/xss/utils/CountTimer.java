package com.obrirel.xss.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点、显示剩余秒数，结束后恢复为“重新获取”。
 */
public class CountTimer extends CountDownTimer {

    public static final int TIME_COUNT = 61000;

    private TextView btn;
    private int normalColor;
    private int timingColor;

    public CountTimer(TextView btn, int normalColor, int timingColor) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {
        btn.setTextColor(normalColor);
        btn.setText(R.string.resend_number);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setTextColor(timingColor);
        btn.setEnabled(false);
        btn.setText(btn.getContext().getString(R.string.record_number, millisUntilFinished / 1000));
    }
}
