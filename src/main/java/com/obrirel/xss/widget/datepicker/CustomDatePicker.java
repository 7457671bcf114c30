/*
 * Dialog at the bottom of the screen with NumberPickers for a date and, optionally, hour and
 * minute, within a range parsed once from the begin and end strings. show sets the wheels from a
 * start string clamped into the range, then opens the dialog. Confirm builds a timestamp from the
 * wheels, clamps it again and passes it to the callback; cancel only dismisses. Only the year
 * wheel is bounded by the range, so the final clamp is what keeps the result inside it.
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
 * 日期时间选择弹窗（年、月、日，可选时、分）。可选范围由构造时的起止时间（"yyyy-MM-dd HH:mm"）限定，
 * 确定后回调所选时间的毫秒时间戳。
 */
public class CustomDatePicker implements View.OnClickListener {
    private final Context mContext;
    private final Callback mCallback;
    private final long mBeginTime;
    private final long mEndTime;

    private Dialog mDialog;
    private NumberPicker mNpYear;
    private NumberPicker mNpMonth;
    private NumberPicker mNpDay;
    private NumberPicker mNpHour;
    private NumberPicker mNpMinute;
    private View mLlTime;

    private boolean mCanShowPreciseTime = true;
    private boolean mCanShowAnim = true;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        // Both bounds use the "yyyy-MM-dd HH:mm" form; str2Long returns 0 for text that does not
        // match.
        mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
        mEndTime = DateFormatUtils.str2Long(endDateStr, true);
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.CustomDatePickerDialog);
        mDialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mNpYear = mDialog.findViewById(R.id.np_year);
        mNpMonth = mDialog.findViewById(R.id.np_month);
        mNpDay = mDialog.findViewById(R.id.np_day);
        mNpHour = mDialog.findViewById(R.id.np_hour);
        mNpMinute = mDialog.findViewById(R.id.np_minute);
        mLlTime = mDialog.findViewById(R.id.ll_time);

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        mNpYear.setMinValue(begin.get(Calendar.YEAR));
        mNpYear.setMaxValue(end.get(Calendar.YEAR));
        mNpMonth.setMinValue(1);
        mNpMonth.setMaxValue(12);
        mNpDay.setMinValue(1);
        // The day wheel starts at 1 to 31 and is narrowed by updateDayRange once a year and month
        // are shown.
        mNpDay.setMaxValue(31);
        mNpHour.setMinValue(0);
        mNpHour.setMaxValue(23);
        mNpMinute.setMinValue(0);
        mNpMinute.setMaxValue(59);

        // 年、月变化时更新当月天数
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // Only user scrolling fires these listeners. NumberPicker.setValue does not, which is why
        // show calls updateDayRange itself.
        mNpYear.setOnValueChangedListener(dayUpdater);
        mNpMonth.setOnValueChangedListener(dayUpdater);
    }

    private void updateDayRange() {
        Calendar cal = Calendar.getInstance();
        // clear drops fields left over from the current time. getActualMaximum then gives the
        // month's length, for example 28 for February in a non-leap year and 29 in a leap year.
        // NumberPicker lowers the current day if it exceeds the new maximum.
        cal.clear();
        cal.set(mNpYear.getValue(), mNpMonth.getValue() - 1, 1);
        mNpDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 显示弹窗，dateStr 为初始选中时间（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），无法解析时选中起始时间
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        // A result of 0 means the precise form failed, so the date-only form is tried. If that
        // also fails, 0 is clamped up to the begin time.
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        time = Math.max(mBeginTime, Math.min(mEndTime, time));

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        mNpYear.setValue(cal.get(Calendar.YEAR));
        mNpMonth.setValue(cal.get(Calendar.MONTH) + 1);
        // The month is set before the day range is refreshed and the day after it, so a day such
        // as 31 is not cut by the maximum of a previously shown month.
        updateDayRange();
        mNpDay.setValue(cal.get(Calendar.DAY_OF_MONTH));
        mNpHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
        mNpMinute.setValue(cal.get(Calendar.MINUTE));

        Window window = mDialog.getWindow();
        if (window != null) {
            // This is applied at each show, so a change made through setCanShowAnim takes effect
            // next time; 0 means no animation.
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mDialog.show();
    }

    /**
     * 当前选中的时间，限定在可选范围内
     */
    private long getSelectedTime() {
        Calendar cal = Calendar.getInstance();
        // clear zeroes seconds and milliseconds. With the time row hidden, the result is midnight
        // of the chosen day.
        cal.clear();
        cal.set(mNpYear.getValue(), mNpMonth.getValue() - 1, mNpDay.getValue(),
                mCanShowPreciseTime ? mNpHour.getValue() : 0, mCanShowPreciseTime ? mNpMinute.getValue() : 0);
        // A pick outside the range snaps to its nearest end; a day before the begin date returns
        // exactly the begin time.
        return Math.max(mBeginTime, Math.min(mEndTime, cal.getTimeInMillis()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mCallback != null) {
            mCallback.onTimeSelected(getSelectedTime());
        }
        // Both buttons close the dialog, but only confirm reports a time.
        mDialog.dismiss();
    }

    /**
     * 是否允许点击弹窗外或返回键关闭
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 是否显示并选择时、分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        // Hiding the time row also makes getSelectedTime ignore the hour and minute wheels.
        mLlTime.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动
     */
    public void setScrollLoop(boolean canLoop) {
        mNpYear.setWrapSelectorWheel(canLoop);
        mNpMonth.setWrapSelectorWheel(canLoop);
        mNpDay.setWrapSelectorWheel(canLoop);
        mNpHour.setWrapSelectorWheel(canLoop);
        mNpMinute.setWrapSelectorWheel(canLoop);
    }

    /**
     * 是否显示弹出动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * 页面销毁时关闭弹窗
     */
    public void onDestroy() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
