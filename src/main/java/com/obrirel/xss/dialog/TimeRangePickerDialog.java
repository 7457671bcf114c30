/*
 * A dialog with start and end TimePickers in 24-hour mode. The first two "H:M" groups of the range
 * string become the initial times; without two, both pickers keep the current time. Confirm passes
 * "HH:mm-HH:mm" to ConfirmAction.onRightClick and cancel calls onLeftClick; both then dismiss. A
 * tap outside cancels the dialog without calling either. The two times are not compared, so
 * "22:00-06:00" is passed on as chosen.
 */
package com.obrirel.xss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.obrirel.xss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打卡时间范围选择：开始和结束两个 24 小时制的时间，确定时以 "HH:mm-HH:mm" 交给 ConfirmAction。
 */
public class TimeRangePickerDialog extends Dialog {

    private Context context;
    private int screenWidth;
    private TimePicker timePickerStart, timePickerEnd;
    private View cancelBtn, submitBtn;
    private String startTime, endTime;
    private ConfirmAction confirmAction;

    /**
     * range 形如 "08:00-09:30"，取出两个时间预设到选择器上；取不到两个时间时用当前时间。
     */
    public TimeRangePickerDialog(Context context, String range, ConfirmAction confirmAction) {
        super(context, R.style.dialog);
        this.context = context;
        // Example: "08:00-09:30" yields ["08:00", "09:30"]; a null range is searched as an empty
        // string.
        List<String> times = getRegEx(range == null ? "" : range, "\\d+:\\d+");
        // With a single match, both times stay null. With more than two, only the first two are
        // used.
        if (times.size() >= 2) {
            startTime = times.get(0);
            endTime = times.get(1);
        }
        this.confirmAction = confirmAction;
        // Window width: the screen width minus MyTimePickerDialog.getDensityValue(80, context);
        // applied in onCreate.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels
                - MyTimePickerDialog.getDensityValue(80, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(
                LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null));
        // Set after setContentView so it applies to the window that now holds the content.
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePickerStart = (TimePicker) findViewById(R.id.timePickerStart);
        timePickerEnd = (TimePicker) findViewById(R.id.timePickerEnd);
        cancelBtn = findViewById(R.id.cancelBtn);
        submitBtn = findViewById(R.id.submitBtn);
        initPicker(timePickerStart, startTime);
        initPicker(timePickerEnd, endTime);

        cancelBtn.setOnClickListener(view -> {
            if (confirmAction != null) {
                confirmAction.onLeftClick();
            }
            dismiss();
        });
        submitBtn.setOnClickListener(view -> {
            if (confirmAction != null) {
                confirmAction.onRightClick(format(timePickerStart) + "-" + format(timePickerEnd));
            }
            dismiss();
        });
        // An outside tap dismisses through cancel, so confirmAction is not called.
        setCanceledOnTouchOutside(true);
    }

    private void initPicker(TimePicker picker, String time) {
        picker.setIs24HourView(true);
        picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // 没有预设时间时，选择器停在当前时间
        if (time != null) {
            try {
                // "08:00" gives hour 8 and minute 0. Any exception in parsing or setting is
                // swallowed, so the dialog still opens.
                int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
                int minute = Integer.parseInt(time.substring(time.indexOf(":") + 1));
                // setHour/setMinute 从 API 23 起才有
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    picker.setHour(hour);
                    picker.setMinute(minute);
                } else {
                    picker.setCurrentHour(hour);
                    picker.setCurrentMinute(minute);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 选择器的时间，补零为 "HH:mm"
     */
    static String format(TimePicker picker) {
        // Zero-pads to two digits, e.g. hour 8 and minute 5 give "08:05".
        int hour, minute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = picker.getHour();
            minute = picker.getMinute();
        } else {
            hour = picker.getCurrentHour();
            minute = picker.getCurrentMinute();
        }
        return (hour < 10 ? "0" + hour : "" + hour) + ":"
                + (minute < 10 ? "0" + minute : "" + minute);
    }

    /**
     * All non-overlapping matches in order; empty when none match.
     */
    private List<String> getRegEx(String str, String regex) {
        List<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(str);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /**
     * onLeftClick is for the cancel button; onRightClick receives the confirmed range.
     */
    public interface ConfirmAction {
        void onLeftClick();

        void onRightClick(String range);
    }
}
