/*
 * Shows a bottom sheet with edit, delete, an optional stop option and cancel. The Builder holds a
 * separate callback for each option and a flag for the stop option; build() gives that builder to
 * a new dialog. onCreateView inflates the layout, places the full-width window at the bottom with
 * the menu animation and finds the four views. initView then shows or hides stop and wires each
 * option whose callback is set. Every wired option calls its own callback with which 0 and then
 * runs onDismiss.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * [底部弹出编辑对话框]
 */
public class EditSelectDialog extends BaseDialog {

    /** 常用参数定义*/
    private static final String TAG = "EditSelectDialog";

    /** UI控件 */
    private TextView tvEdit;
    private TextView tvDelete;
    private TextView tvStopTask;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_select, container, false);
        /** 点击窗体后，背景色透明 */
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The window is read from the live dialog here; MATCH_PARENT width with WRAP_CONTENT
        // height gives a full-width sheet as tall as its options.
        Window window = getDialog().getWindow();
        /** 初始化对话框显示位置 */
        window.setGravity(Gravity.BOTTOM);
        /** 初始化弹出动画效果 */
        window.setWindowAnimations(R.style.main_menu_animStyle);
        /** 初始化显示属性 */
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /** 初始化UI */
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvStopTask = (TextView) view.findViewById(R.id.tv_stop);
        /** 初始化UI */
        initView();
        return view;
    }

    /**
     * 初始化UI
     */
    public void initView() {
        if (builder != null) {
            /** 根据设置显示或隐藏“停止”选项 */
            if (((Builder) builder).mVisibility) {
                tvStopTask.setVisibility(View.VISIBLE);
            } else {
                tvStopTask.setVisibility(View.GONE);
            }
            // Options are wired independently. An option with no callback, cancel included, gets
            // no listener from this class.
            if (((Builder)builder).mEditListener != null) {
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mEditListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
            if (((Builder)builder).mDeleteListener != null) {
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mDeleteListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
            // Stop is wired even when hidden, but taps cannot reach it unless setStopClock(true)
            // was called.
            if (((Builder)builder).mStopTaskListener != null) {
                tvStopTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mStopTaskListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
            if (((Builder)builder).mCancelListener != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mCancelListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
        }
    }

    /**
     * 构建者，采用链式设置参数
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<EditSelectDialog>{

        /** 常用参数定义 */
        protected DialogInterface.OnClickListener mEditListener;
        protected DialogInterface.OnClickListener mDeleteListener;
        protected DialogInterface.OnClickListener mStopTaskListener;
        protected DialogInterface.OnClickListener mCancelListener;
        /**
         * The default is false, so stop stays hidden unless setStopClock(true) is called.
         */
        protected boolean mVisibility = false;

        @Override
        public EditSelectDialog build() {
            EditSelectDialog dialog = new EditSelectDialog();
            // The dialog reads every option back from this builder in initView.
            dialog.builder = this;
            return dialog;
        }

        public Builder setEditListener(DialogInterface.OnClickListener editListener) {
            this.mEditListener = editListener;
            return this;
        }

        public Builder setDeleteListener(DialogInterface.OnClickListener okListener) {
            this.mDeleteListener = okListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.mCancelListener = cancelListener;
            return this;
        }

        public Builder setStopTaskListener(DialogInterface.OnClickListener stopTaskListener) {
            this.mStopTaskListener = stopTaskListener;
            return this;
        }

        public Builder setWidth(int width){
            this.width = width;
            return this;
        }

        /**
         * Sets the flag that initView reads to show the stop option (true) or hide it (false).
         */
        public Builder setStopClock(boolean visibility) {
            this.mVisibility = visibility;
            return this;
        }
    }
}
