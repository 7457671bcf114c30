/*
 * Shows a remark dialog with two five-star ratings, a remark box and two check boxes, all
 * configured from a shared Builder when the view is created. A star click stores its level and
 * updates a text label. Checking a box adds its label as a line of the remark, and unchecking
 * takes it out again. OK reads the remark and passes both levels and the text to the caller's
 * RemarkListener, whose return value decides whether the dialog goes on to onDismiss. Cancel calls
 * the negative listener and then onDismiss.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.widget.StarView;

public class RemarksStuDialog extends BaseDialog {
    private static final String TAG = RemarksStuDialog.class.getSimpleName();

    private TextView tvOK;
    private TextView tvCancel;
    private StarView starViewSkbx;
    private TextView tvSkbxLevel;
    private StarView starViewXxtd;
    private TextView tvXxtdLevel;
    private EditText edtRemark;
    private CheckBox cbCourse;
    private CheckBox cbStudy;
    /**
     * Both ratings start at 3 to match setLevel(3) below, so OK without touching a star reports 3
     * and 3.
     */
    private int mSkbxLevel = 3;
    private int mXxtdLevel = 3;
    /**
     * Holds the remark text captured when OK is pressed.
     */
    private String strRemark = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remarks_stu, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        starViewSkbx = view.findViewById(R.id.sv_skbx);
        tvSkbxLevel = view.findViewById(R.id.tv_skbx);
        starViewXxtd = view.findViewById(R.id.sv_xxtd);
        tvXxtdLevel = view.findViewById(R.id.tv_xxtd);
        edtRemark = view.findViewById(R.id.et_remark_text);
        cbCourse = view.findViewById(R.id.cb_course);
        cbStudy = view.findViewById(R.id.cb_study);
        tvOK = view.findViewById(R.id.btn_sure);
        tvCancel = view.findViewById(R.id.btn_cancel);

        initView();
        return view;
    }

    public void initView() {
        if (builder == null) {
            return;
        }

        // Each click stores the level, and levels 1 to 5 each get a label text. Any other level is
        // stored but leaves the label unchanged.
        starViewSkbx.setCanSelected(true);
        starViewSkbx.setLevel(3);
        starViewSkbx.setCallback(new StarView.onClickStarCallback() {
            @Override
            public void onClickStar(int level) {
                mSkbxLevel = level;
                switch (mSkbxLevel) {
                    case 1:
                        tvSkbxLevel.setText("较差");
                        break;
                    case 2:
                        tvSkbxLevel.setText("差");
                        break;
                    case 3:
                        tvSkbxLevel.setText("正常");
                        break;
                    case 4:
                        tvSkbxLevel.setText("好");
                        break;
                    case 5:
                        tvSkbxLevel.setText("非常好");
                        break;
                }
            }
        });

        // The second rating uses the same handling, with its own field and label.
        starViewXxtd.setCanSelected(true);
        starViewXxtd.setLevel(3);
        starViewXxtd.setCallback(new StarView.onClickStarCallback() {
            @Override
            public void onClickStar(int level) {
                mXxtdLevel = level;
                switch (mXxtdLevel) {
                    case 1:
                        tvXxtdLevel.setText("较差");
                        break;
                    case 2:
                        tvXxtdLevel.setText("差");
                        break;
                    case 3:
                        tvXxtdLevel.setText("正常");
                        break;
                    case 4:
                        tvXxtdLevel.setText("好");
                        break;
                    case 5:
                        tvXxtdLevel.setText("非常好");
                        break;
                }
            }
        });

        // Builder texts replace the layout's labels and hint only when they are non-empty.
        if (!TextUtils.isEmpty(((RemarksStuDialog.Builder) builder).mPositiveButtonText)) {
            tvOK.setText(((RemarksStuDialog.Builder) builder).mPositiveButtonText);
        }
        if (!TextUtils.isEmpty(((RemarksStuDialog.Builder) builder).mNegativeButtonText)) {
            tvCancel.setText(((RemarksStuDialog.Builder) builder).mNegativeButtonText);
        }
        if (!TextUtils.isEmpty(((RemarksStuDialog.Builder) builder).mHint)) {
            edtRemark.setHint(((RemarksStuDialog.Builder) builder).mHint);
        }
        if (!TextUtils.isEmpty(((RemarksStuDialog.Builder) builder).mRemark)) {
            edtRemark.setText(((RemarksStuDialog.Builder) builder).mRemark);
            // Places the cursor after the prefilled remark.
            edtRemark.setSelection(((RemarksStuDialog.Builder) builder).mRemark.length());
        }
        edtRemark.requestFocus();
        // Focus is requested first so the keyboard opens for this field.
        AppUtils.showInputMethod(edtRemark);

        // A limit of 0 (the default) or less installs no filter. The filter is added after the
        // prefill, so a longer prefilled remark is not cut. Later setText calls from the check
        // boxes do pass through it and are truncated to the limit.
        if (((RemarksStuDialog.Builder) builder).limit > 0) {
            edtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((RemarksStuDialog.Builder) builder).limit)});
        }
        if (((RemarksStuDialog.Builder) builder).bNumeric) {
            // Changes only the soft keyboard type. No digit key listener is installed.
            edtRemark.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Without a positive listener, the OK label gets no click handler.
        if (((RemarksStuDialog.Builder) builder).mPositiveButtonListener != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemarkListener listener = ((RemarksStuDialog.Builder) builder).mPositiveButtonListener;
                    // Read at click time, so typed edits and check-box additions are included.
                    strRemark = edtRemark.getText().toString();
                    // A false return keeps the dialog open, for example to reject an empty remark.
                    // Otherwise the dialog goes on to onDismiss.
                    if (listener != null && !listener.onClick(mSkbxLevel, mXxtdLevel, strRemark)) {
                        return;
                    }
                    onDismiss(getDialog());
                }
            });
        }

        if (((RemarksStuDialog.Builder) builder).mNegativeButtonListener != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RemarksStuDialog.Builder) builder).mNegativeButtonListener.onClick(getDialog(), 0);
                    // The negative listener is called with which set to 0 before the dialog is
                    // handed to onDismiss.
                    onDismiss(getDialog());
                }
            });
        }

        // Reset before the listener is attached, so the reset cannot edit the remark.
        cbCourse.setChecked(false);
        cbCourse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String rawRemark = edtRemark.getText().toString();
                // Checking appends the box label as its own line. With label X, "late" becomes
                // "late\nX", and empty text becomes "X".
                if(isChecked){
                    if(!TextUtils.isEmpty(rawRemark)){
                        rawRemark += "\n";
                    }
                    rawRemark += cbCourse.getText().toString();
                }
                else{
                    String strHead = cbCourse.getText().toString();
                    // Removes every newline-prefixed copy of the label, then every bare copy,
                    // including any inside typed text, then one trailing and one leading newline.
                    // With label X, "X\nlate" has no "\nX", becomes "\nlate" after the bare
                    // removal, and ends as "late".
                    strHead = rawRemark.replace("\n"+strHead,"").replace(strHead,"");
                    if(strHead.endsWith("\n")){
                        strHead = strHead.substring(0, strHead.length() - 1);
                    }
                    if(strHead.startsWith("\n")){
                        strHead = strHead.substring(1, strHead.length());
                    }
                    strHead.trim();
                    rawRemark = strHead;
                }
                edtRemark.setText(rawRemark);
            }
        });

        cbStudy.setChecked(false);
        // Uses the same append and remove steps as the course box, with this box's label.
        cbStudy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String rawRemark = edtRemark.getText().toString();
                if(isChecked){
                    if(!TextUtils.isEmpty(rawRemark)){
                        rawRemark += "\n";
                    }
                    rawRemark += cbStudy.getText().toString();
                }
                else{
                    String strHead = cbStudy.getText().toString();
                    strHead = rawRemark.replace("\n"+strHead,"").replace(strHead,"");
                    if(strHead.endsWith("\n")){
                        strHead = strHead.substring(0, strHead.length() - 1);
                    }
                    if(strHead.startsWith("\n")){
                        strHead = strHead.substring(1, strHead.length());
                    }
                    strHead.trim();
                    rawRemark = strHead;
                }
                edtRemark.setText(rawRemark);
            }
        });
    }

    /**
     * Receives both star levels (3 if untouched) and the remark text. Returning false keeps the
     * dialog open.
     */
    public interface RemarkListener {
        boolean onClick(int level_skbx, int level_xxtd, String remarks);
    }

    public static class Builder extends BaseDialog.Builder<Builder>
            implements IBuildListener<RemarksStuDialog> {
        protected String mHint;
        protected String mPositiveButtonText;
        protected RemarkListener mPositiveButtonListener;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;
        protected String mRemark;
        /**
         * 0 means no length cap on the remark.
         */
        protected int limit = 0;
        protected boolean bNumeric;

        @Override
        public RemarksStuDialog build() {
            RemarksStuDialog dialog = new RemarksStuDialog();
            dialog.builder = this;
            return dialog;
        }

        public Builder setRemarkText(String remark) {
            this.mRemark = remark;
            return this;
        }

        public Builder setHint(String hint) {
            this.mHint = hint;
            return this;
        }

        public Builder setPositiveButton(String text, RemarkListener listener) {
            this.mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setLimitNum(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setNumeric(boolean numeric) {
            bNumeric = numeric;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
