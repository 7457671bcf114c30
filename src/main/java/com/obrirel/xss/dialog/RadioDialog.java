/*
 * Builds a non-cancelable dialog from the radio_dialog layout, with four radio rows (three paired
 * with a count box) and OK and Cancel labels. The group's check listener turns the checked row
 * into a type, a count and a summary string kept in fields. onClick replays that listener for the
 * last checked row before calling the caller's OK listener, so the getters return fresh values
 * inside that callback. onClick never dismisses the dialog: callers open it with show() and end it
 * from their listeners, for example with close().
 */
package com.obrirel.xss.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.XRadioGroup;

/**
 * Radio-choice dialog for the make-up clock-in rule. Its state starts as weekly with a count of 1
 * (type 0); it is read again from the checked row when a radio button is checked and at OK.
 */
public class RadioDialog implements View.OnClickListener {
    Dialog mRadioDialog;
    private RadioButton mRbWeek, mRbMonth, mRbRange, mRbReject;
    private EditText mEdtWeek, mEdtMonth, mEdtRange;
    /**
     * Rule type: 0 is the week row, 1 the month row, 2 the range row and 3 the reject row.
     */
    private int mRbSelected = 0;
    /**
     * This is also the fallback that parseTimes returns. The reject row leaves it untouched, so in
     * that case getSelectedTimes still reports the earlier count.
     */
    private int mTimesSet = 1;
    private String mSets = "每周可补打卡1次";
    private TextView mBtnOk, mBtnCancel;
    private View.OnClickListener okOnClickListener;
    private View.OnClickListener cancelOnClickListener;
    /**
     * Starts at the week row, so pressing OK before any check still runs the weekly branch and
     * reads the week box.
     */
    private int mCheckedId = R.id.rb_week;
    private XRadioGroup.OnCheckedChangeListener mOnChecked;

    public RadioDialog(Activity activity, String strTitle, String strOk, String strCancel) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View layout = mInflater.inflate(R.layout.radio_dialog, null);

        TextView textTitle = layout.findViewById(R.id.text_title);
        mRbWeek = layout.findViewById(R.id.rb_week);
        mRbMonth = layout.findViewById(R.id.rb_month);
        mRbRange = layout.findViewById(R.id.rb_range);
        mRbReject = layout.findViewById(R.id.rb_reject);

        mEdtWeek = layout.findViewById(R.id.edt_week);
        mEdtMonth = layout.findViewById(R.id.edt_month);
        mEdtRange = layout.findViewById(R.id.edt_range);

        XRadioGroup radioGroup = layout.findViewById(R.id.radio_dialog_radiogroup);
        // A count is read from its edit box when that box's radio button becomes checked, and
        // again at OK (onClick), so a count typed into the row already checked counts too.
        radioGroup.setOnCheckedChangeListener(mOnChecked = new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                Log.d("TAG", checkedId + "is checked");
                mCheckedId = checkedId;
                if (R.id.rb_week == checkedId) {
                    mRbSelected = 0;
                    // The box is read as a decimal integer when its button is checked. Empty or
                    // non-numeric text keeps the last count read.
                    mTimesSet = parseTimes(mEdtWeek);
                    mSets = "每周可补打卡" + mTimesSet + "次";
                } else if (R.id.rb_month == checkedId) {
                    mRbSelected = 1;
                    mTimesSet = parseTimes(mEdtMonth);
                    mSets = "每月可补打卡" + mTimesSet + "次";
                } else if (R.id.rb_range == checkedId) {
                    mRbSelected = 2;
                    mTimesSet = parseTimes(mEdtRange);
                    mSets = "打卡周期可补打卡" + mTimesSet + "次";
                } else if (R.id.rb_reject == checkedId) {
                    mRbSelected = 3;
                    mSets = "不允许补打卡";
                }
            }
        });

        mBtnOk = layout.findViewById(R.id.button_ok);
        mBtnCancel = layout.findViewById(R.id.button_cancel);

        textTitle.setText(strTitle);
        mBtnOk.setText(strOk);
        mBtnCancel.setText(strCancel);

        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mRadioDialog = new Dialog(activity, R.style.radio_dialog);
        // Integer math on the display width in pixels: a 1080-pixel display gives 1080 * 4 / 5 =
        // 864 as the minimum width.
        layout.setMinimumWidth(activity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
        // The back key and outside touches cannot dismiss it, and neither button dismisses it on
        // its own.
        mRadioDialog.setCancelable(false);

        mRadioDialog.setContentView(layout,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置确定按钮监听
     */
    public void setOkOnClickListener(View.OnClickListener onClickListener) {
        this.okOnClickListener = onClickListener;
    }

    /**
     * 设置取消按钮监听
     */
    public void setCancelOnClickListener(View.OnClickListener onClickListener) {
        this.cancelOnClickListener = onClickListener;
    }

    public int getSelectedType() {
        return mRbSelected;
    }

    public int getSelectedTimes() {
        return mTimesSet;
    }

    public String getSets() {
        return mSets;
    }

    /**
     * Accepts a signed decimal, so "-2" gives -2. Empty text, letters or a value outside int range
     * throw NumberFormatException, and the current mTimesSet is returned instead.
     */
    private int parseTimes(EditText edt) {
        try {
            return Integer.valueOf(edt.getText().toString());
        } catch (NumberFormatException e) {
            return mTimesSet;
        }
    }

    /**
     * 打开对话框
     */
    public void show() {
        if (!mRadioDialog.isShowing()) {
            mRadioDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void close() {
        // The Dialog is dropped after dismissing, so a second call finds null and does nothing.
        if (mRadioDialog != null) {
            mRadioDialog.dismiss();
            mRadioDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id is matched. Every other view, here the OK label, takes the default
        // branch.
        switch (v.getId()) {
            case R.id.button_cancel:
                if (cancelOnClickListener != null) {
                    cancelOnClickListener.onClick(v);
                }
                break;
            default:
                // Parses a count typed after its row was checked. The listener ignores its group
                // argument, so null is passed. Example: with the week row checked and its box
                // changed to 4, OK yields type 0 and count 4.
                mOnChecked.onCheckedChanged(null, mCheckedId);
                if (okOnClickListener != null) {
                    okOnClickListener.onClick(v);
                }
                break;
        }
    }
}
