/*
 * Shows a prompt dialog with a title, one text field and confirm and cancel buttons, inflating the
 * same layout and ids as EditNameDialog. The Builder gathers the title, hint, starting text,
 * button labels, callbacks, a length limit and a numeric flag, and build() stores that builder in
 * a new dialog. onCreateView finds the views and initView applies every option that was set,
 * focuses the field and calls AppUtils.showInputMethod with it. Confirm passes the entered text to
 * this class's own NameInfoListener, whose boolean result decides whether onDismiss runs.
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
import android.widget.EditText;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.utils.AppUtils;

/**
 * [温馨提示输入对话框]
 */
public class EditTipsDialog extends BaseDialog {

    /** 常用参数定义*/
    private static final String TAG = "EditTipsDialog";

    /** UI控件 */
    private TextView tvTitle;
    private EditText etName;
    private TextView tvOK;
    private TextView tvCancel;

    /** 属性 */
    /** 获取到的新的名字 */
    private String strName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_name, container, false);
        /** 点击窗体后，背景色透明 */
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        /** 初始化UI */
        tvTitle = (TextView) view.findViewById(R.id.tv_edit_title);
        etName = (EditText) view.findViewById(R.id.et_name_text);
        tvOK = (TextView) view.findViewById(R.id.btn_sure);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);

        /** 初始化UI */
        initView();
        return view;
    }

    /**
     * 初始化UI
     */
    public void initView() {
        if (builder != null) {
            /** 设置title */
            if(!TextUtils.isEmpty(builder.getTitle())) {
                tvTitle.setText(builder.getTitle());
            }
            /** 设置“确认”按钮的text */
            if (!TextUtils.isEmpty(((Builder)builder).mPositiveButtonText)) {
                tvOK.setText(((Builder)builder).mPositiveButtonText);
            }
            /** 设置“取消”按钮的text */
            if (!TextUtils.isEmpty(((Builder)builder).mNegativeButtonText)) {
                tvCancel.setText(((Builder)builder).mNegativeButtonText);
            }
            /** 设置editText的提示 */
            if (!TextUtils.isEmpty(((Builder)builder).mHint)) {
                etName.setHint(((Builder)builder).mHint);
            }
            /** 设置初始化名称 */
            if (!TextUtils.isEmpty(((Builder)builder).mName)) {
                etName.setText(((Builder)builder).mName);
                // This places the caret after the starting text. For example, starting text of
                // length 3 puts the caret at index 3.
                etName.setSelection(((Builder)builder).mName.length());
            }
            /** 设置光标 */
            etName.requestFocus();
            AppUtils.showInputMethod(etName);
            /** 设置输入限制 */
            if (((Builder)builder).limit > 0) {
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((Builder)builder).limit)});
            }

            // When the flag is set, only the requested keyboard changes to numeric; the key
            // listener is left as it was.
            if(((Builder)builder).bNumeric){
                etName.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            }
            /** 设置”确定“按钮 */
            if (((Builder)builder).mPositiveButtonListener != null) {
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NameInfoListener listener = ((Builder)builder).mPositiveButtonListener;
                        strName = etName.getText().toString();
                        // When the listener returns true, or there is no listener, execution falls
                        // through to onDismiss.
                        if(listener != null && !listener.onClick(strName)){
                            return; /** 监听返回false时不关闭对话框 */
                        }
                        onDismiss(getDialog());
                    }
                });
            }
            /** 设置取消监听 */
            if (((Builder)builder).mNegativeButtonListener != null) {
                // The negative callback always receives which 0, not a standard DialogInterface
                // button constant.
                tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        ((Builder)builder).mNegativeButtonListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
        }
    }

    /**
     * 构建者，采用链式设置参数
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<EditTipsDialog>{

        /** 常用参数定义 */
        protected String mHint;
        protected String mName;
        protected String mPositiveButtonText;
        protected NameInfoListener mPositiveButtonListener;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;
        /**
         * The default of 0 means no length cap in initView.
         */
        protected int limit = 0;
        /**
         * The default of false leaves the layout's input type unchanged.
         */
        protected boolean bNumeric;

        @Override
        public EditTipsDialog build() {
            EditTipsDialog dialog = new EditTipsDialog();
            // initView reads every option from this stored builder.
            dialog.builder = this;
            return dialog;
        }

        public Builder setNameText(String name) {
            this.mName = name;
            return this;
        }

        public Builder setHint(String hint) {
            this.mHint = hint;
            return this;
        }

        /**
         * Label and callback travel together, and a null callback leaves confirm unwired even when
         * a label is given.
         */
        public Builder setPositiveButton(String text, NameInfoListener onOkListener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonListener = onOkListener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener negativeButtonListener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonListener = negativeButtonListener;
            return this;
        }

        /**
         * A value of 0 or less disables the cap.
         */
        public Builder setLimitNum(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setNumeric(boolean bNumeric) {
            this.bNumeric = bNumeric;
            return this;
        }

        public Builder setWidth(int width){
            this.width = width;
            return this;
        }
    }

    /**
     * 获取输入的内容
     */
    public interface NameInfoListener {
        boolean onClick(String name);
    }
}
