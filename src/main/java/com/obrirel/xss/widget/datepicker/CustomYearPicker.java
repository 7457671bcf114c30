/*
 * Bottom dialog with a single year wheel bounded by the years of the begin and end times. show
 * selects the year of the start string, clamped into the range. Confirm reports midnight on
 * January 1 of the chosen year, clamped into the range again; cancel only dismisses.
 */
package com.obrirel.xss.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.obrirel.xss.R;

import java.util.Calendar;

/**
 * 年份选择弹窗。可选范围由构造时的起止时间（"yyyy-MM-dd HH:mm"）限定，
 * 确定后回调所选年份 1 月 1 日 0 点的毫秒时间戳。
 */
public class CustomYearPicker implements View.OnClickListener {
    private final Context mContext;
    private final Callback mCallback;
    private final long mBeginTime;
    private final long mEndTime;

    private Dialog mDialog;
    private NumberPicker mNpYear;
    private boolean mCanShowAnim = true;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomYearPicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        // Both bounds use the "yyyy-MM-dd HH:mm" form; text that does not match gives 0.
        mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
        mEndTime = DateFormatUtils.str2Long(endDateStr, true);
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.CustomDatePickerDialog);
        mDialog.setContentView(R.layout.dialog_custom_year_picker);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mNpYear = mDialog.findViewById(R.id.np_year);
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        mNpYear.setMinValue(begin.get(Calendar.YEAR));
        mNpYear.setMaxValue(end.get(Calendar.YEAR));
    }

    /**
     * 显示弹窗，dateStr 为初始选中时间（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），无法解析时选中起始年份
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        // Falls back to the date-only form when the precise one fails. If both fail, 0 is clamped
        // up to the begin time.
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        time = Math.max(mBeginTime, Math.min(mEndTime, time));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Only the year is kept, so the rest of the clamped time is dropped here.
        mNpYear.setValue(cal.get(Calendar.YEAR));

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mCallback != null) {
            Calendar cal = Calendar.getInstance();
            // clear leaves no time-of-day fields, so the value is exactly midnight.
            cal.clear();
            cal.set(mNpYear.getValue(), Calendar.JANUARY, 1);
            // When the begin time falls after January 1 of its year, choosing that year reports
            // the begin time instead of January 1.
            mCallback.onTimeSelected(Math.max(mBeginTime, Math.min(mEndTime, cal.getTimeInMillis())));
        }
        mDialog.dismiss();
    }

    /**
     * Controls both the back key and taps outside the dialog.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 年份选择没有时、分，保留与 CustomDatePicker 相同的设置方法
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
    }

    /**
     * Sets whether the year wheel wraps from its last year back to its first.
     */
    public void setScrollLoop(boolean canLoop) {
        mNpYear.setWrapSelectorWheel(canLoop);
    }

    /**
     * The value is read at the next show.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Dismisses only when the dialog is showing, for use when the host screen is destroyed.
     */
    public void onDestroy() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
