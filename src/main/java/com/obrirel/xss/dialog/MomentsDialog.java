/*
 * Shows a bottom sheet with three choices that all report to one callback: a media area, a select
 * option and cancel. The Builder holds that callback, and build() passes the builder to a new
 * dialog. onCreateView inflates the layout, anchors the full-width window to the bottom with the
 * menu animation and finds the views, then initView wires them. Each choice sends its own which
 * value to the callback before onDismiss runs.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * [编辑朋友圈对话框]
 */
public class MomentsDialog extends BaseDialog {

    /** 常用参数定义*/
    private static final String TAG = "MomentsDialog";

    /** UI控件 */
    private LinearLayout llTakeMedia;
    private TextView tvSelect;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_moments, container, false);
        /** 点击窗体后，背景色透明 */
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The window comes from the live dialog. MATCH_PARENT width with WRAP_CONTENT height spans
        // the screen width and fits the sheet to its content.
        Window window = getDialog().getWindow();
        /** 初始化对话框显示位置 */
        window.setGravity(Gravity.BOTTOM);
        /** 初始化弹出动画效果 */
        window.setWindowAnimations(R.style.main_menu_animStyle);
        /** 初始化显示属性 */
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /** 初始化UI */
        llTakeMedia = (LinearLayout) view.findViewById(R.id.ll_take_media);
        tvSelect = (TextView) view.findViewById(R.id.tv_select);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        /** 初始化UI */
        initView();
        return view;
    }

    /**
     * 初始化UI
     */
    public void initView() {
        if (builder != null) {
            // All three handlers, cancel included, are set only when the callback exists, so
            // without it no choice responds from this class.
            if (((Builder)builder).mSelectListener != null) {
                llTakeMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mSelectListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
                tvSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mSelectListener.onClick(getDialog(), 1);
                        onDismiss(getDialog());
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mSelectListener.onClick(getDialog(), 2);
                        onDismiss(getDialog());
                    }
                });
            }
        }
    }

    /**
     * 构建者，采用链式设置参数
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<MomentsDialog>{

        /** 常用参数定义 */
        protected DialogInterface.OnClickListener mSelectListener;

        @Override
        public MomentsDialog build() {
            MomentsDialog dialog = new MomentsDialog();
            // The dialog reads its callback from this builder when its view is created.
            dialog.builder = this;
            return dialog;
        }

        /**
         * One listener serves all three choices, identified by which values 0, 1 and 2.
         */
        public Builder setSelectListener(DialogInterface.OnClickListener okListener) {
            this.mSelectListener = okListener;
            return this;
        }

        public Builder setWidth(int width){
            this.width = width;
            return this;
        }
    }
}
