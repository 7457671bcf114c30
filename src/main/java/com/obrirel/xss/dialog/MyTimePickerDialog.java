/*
 * Shows a 24-hour time picker in a dialog and hands the chosen "HH:mm" text to a ConfirmAction
 * when submit is tapped. The starting time is the first "digits:digits" match in a string from the
 * caller. The three-argument constructor parses that time and works out the window width. onCreate
 * then inflates the layout and runs initView, initData and setEvent in that order, since each one
 * needs the views or state set by the step before. selectedTime is the shared state: it is seeded
 * from the caller or the picker, rewritten on each picker change, and read on submit.
 */
package com.obrirel.xss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class MyTimePickerDialog extends Dialog {
  public MyTimePickerDialog(Context context) {
    super(context);
    this.context = context;
  }

  private Context context;
  private int screenWidth;
  private TimePicker timePickerSelected;
  private String selectedTime;
  private View cancelBtn, submitBtn;
  private ConfirmAction confirmAction;

  public MyTimePickerDialog(Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
  }

  public MyTimePickerDialog(Context context, int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  /**
   * Only this constructor stores the callback, the starting time and the window width. For "from
   * 08:30 to 09:45" the matches are "08:30" and "09:45", and only the first is kept.
   */
  public MyTimePickerDialog(Context context, String time, ConfirmAction confirmAction) {
    super(context, R.style.dialog);
    this.context = context;
    List<String> reg = getRegEx(time, "\\d+:\\d+");
    if (!isNull(reg) && reg.size() >= 1) {
      this.selectedTime = getRegEx(time, "\\d+:\\d+").get(0);
    }
    this.confirmAction = confirmAction;
    // The width is the screen minus 80dp of margin. At density 2.0 on a 1080px-wide screen that is
    // 1080 - 160 = 920px.
    screenWidth = context.getResources().getDisplayMetrics().widthPixels - getDensityValue(80, context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(
        LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null));
    // Applied after setContentView so the window already holds its content when it is resized.
    getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    initView();
    initData();
    setEvent();
  }

  private void initView() {
    timePickerSelected = (TimePicker) findViewById(R.id.timePickerSelected);
    cancelBtn = findViewById(R.id.cancelBtn);
    submitBtn = findViewById(R.id.submitBtn);
  }

  private void initData() {
    try {
      timePickerSelected.setIs24HourView(true);
      // Stops the picker's inner views from taking focus.
      timePickerSelected.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
      // With "08:30", the text before the colon parses to hour 8 and the text after it to minute
      // 30. setHour and setMinute need API 23, so older releases use the setCurrent calls.
      if (!isNull(selectedTime)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          timePickerSelected.setHour(Integer.parseInt(selectedTime.substring(0, selectedTime.indexOf(":"))));
          timePickerSelected.setMinute(Integer.parseInt(selectedTime.substring(selectedTime.indexOf(":") + 1)));
        } else {
          timePickerSelected.setCurrentHour(Integer.parseInt(selectedTime.substring(0, selectedTime.indexOf(":"))));
          timePickerSelected.setCurrentMinute(Integer.parseInt(selectedTime.substring(selectedTime.indexOf(":") + 1)));
        }
      } else {
        // With no usable start time, selectedTime is taken from the picker's current value
        // instead.
        selectedTime = TimeRangePickerDialog.format(timePickerSelected);
      }
      // Pads each part to two digits, so hour 7 and minute 5 become "07:05".
      timePickerSelected.setOnTimeChangedListener((view, hourOfDay, minute)
          -> selectedTime = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":"
          + (minute < 10 ? "0" + minute : "" + minute));
    } catch (Exception e) {

    }
  }

  private void setEvent() {
    cancelBtn.setOnClickListener(view -> dismiss());
    submitBtn.setOnClickListener(view -> {
      confirmAction.onClickSelected(selectedTime);
      dismiss();
    });
    // A tap outside closes the dialog without calling confirmAction.
    setCanceledOnTouchOutside(true);
  }

  /**
   * dp 转 px
   */
  public static int getDensityValue(float value, Context context) {
    // The result is rounded up, so 3dp at density 1.5 (4.5) gives 5px.
    float density = context.getResources().getDisplayMetrics().density;
    return (int) Math.ceil((double) (value * density));
  }

  public boolean isNull(String str) {
    return (str == null || str.length() == 0);
  }

  public boolean isNull(List<?> list) {
    return (list == null || list.size() == 0);
  }

  /**
   * Collects every non-overlapping match in order. An input with no match yields an empty list.
   */
  public List<String> getRegEx(String str, String regex) {
    List<String> list = new ArrayList<>();
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(str);
    while (matcher.find()) {
      list.add(matcher.group());
    }
    return list;
  }

  public interface ConfirmAction {
    void onClickSelected(String time);
  }
}
