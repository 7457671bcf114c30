/*
 * Counts down on a TextView: each tick disables it and shows the remaining whole seconds, and
 * finishing re-enables it, sets the end text and calls an optional listener. Constructors pick the
 * duration, end-text resource, progress bar and optional colors; callers start it with the
 * inherited start().
 */
package com.obrirel.xss.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.XssApplication;

public class RecordCountTimer extends CountDownTimer {

    public static final int TIME_COUNT = 61000;

    private long mMillisInFuture = 0;
    private TextView btn;
    private ProgressBar pb;
    private int mCountAll = 60;

    private int endStrRid = 0;
    private int normalColor = 0;
    private int timingColor = 0;

    private Context mContext;

    private IOnFinishListener mOnFinishListener;

    public RecordCountTimer(long millisInFuture, long countDownInterval,
                            TextView btn, ProgressBar pb, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.pb = pb;
        // Adds a second so elapsed seconds in onTick count from the full length; with 60000 ms,
        // 59000 left gives (61000 - 59000) / 1000 = 2.
        mMillisInFuture = millisInFuture + 1000;
        // Whole seconds of the countdown, the divisor for the percentage; 60000 ms gives 60.
        mCountAll = (int) (millisInFuture / 1000);
        pb.setMax(100);
        this.endStrRid = endStrRid;
        mContext = XssApplication.instance();
    }

    public RecordCountTimer(TextView btn, ProgressBar pb) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        endStrRid = R.string.resend_number;
        mContext = XssApplication.instance();

    }

    public RecordCountTimer(TextView btn, int endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
        mContext = XssApplication.instance();

    }

    public RecordCountTimer(TextView btn, ProgressBar pb, int normalColor, int timingColor) {
        this(btn, pb);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {
        // Zero means no color was given, so the text color is left unchanged.
        if (normalColor != 0) {
            btn.setTextColor(normalColor);
        }
        btn.setText(endStrRid);
        btn.setEnabled(true);

        if (mOnFinishListener != null) {
            mOnFinishListener.onCountFinish();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timingColor != 0) {
            btn.setTextColor(timingColor);
        }
        btn.setEnabled(false);
        // Integer division drops the fraction, so 59500 ms left shows 59.
        btn.setText(mContext.getString(R.string.record_number, millisUntilFinished / 1000));
        // only the first constructor sets up a progress bar
        if (pb != null) {
            int i = (int) ((mMillisInFuture - millisUntilFinished) / 1000);
            // Scales elapsed seconds to the max of 100: 2 of 60 seconds gives 200 / 60 = 3.
            pb.setProgress(i * 100 / mCountAll);
        }
    }

    public void setOnFinishCallback(IOnFinishListener listener) {
        this.mOnFinishListener = listener;
    }

    public interface IOnFinishListener {
        void onCountFinish();
    }
}
