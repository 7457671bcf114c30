/*
 * Shows a bottom sheet with a delete option and a cancel option. The Builder collects the delete
 * callback, and build() creates the dialog and stores the builder in it. onCreateView inflates the
 * layout, fixes the window to the bottom at full width with the menu animation, finds both text
 * views and then wires them in initView. Delete reports which 0 to the callback before onDismiss
 * runs; cancel only runs onDismiss.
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
 * [底部弹出删除选择对话框]
 */
public class DelSelectDialog extends BaseDialog {

    /** 常用参数定义*/
    private static final String TAG = "DelSelectDialog";

    /** UI控件 */
    private TextView tvDelete;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the framework as the
        // dialog content.
        View view = inflater.inflate(R.layout.dialog_del_select, container, false);
        /** 点击窗体后，背景色透明 */
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Window settings go here because the dialog already exists and getDialog() supplies its
        // window. MATCH_PARENT width with WRAP_CONTENT height spans the screen width and sizes the
        // sheet to its options.
        Window window = getDialog().getWindow();
        /** 初始化对话框显示位置 */
        window.setGravity(Gravity.BOTTOM);
        /** 初始化弹出动画效果 */
        window.setWindowAnimations(R.style.main_menu_animStyle);
        /** 初始化显示属性 */
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /** 初始化UI */
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        /** 初始化UI */
        initView();
        return view;
    }

    /**
     * 初始化UI
     */
    public void initView() {
        // The builder field is set only in build(), so a dialog created any other way gets no
        // listeners and its options do nothing.
        if (builder != null) {
            // Cancel is also wired inside this check, so with no delete listener neither option
            // responds.
            if (((Builder)builder).mDeleteListener != null) {
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder)builder).mDeleteListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismiss(getDialog());
                    }
                });
            }
        }
    }

    /**
     * 构建者，采用链式设置参数
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<DelSelectDialog>{

        /** 常用参数定义 */
        protected DialogInterface.OnClickListener mDeleteListener;

        @Override
        public DelSelectDialog build() {
            DelSelectDialog dialog = new DelSelectDialog();
            // The dialog reads every option back from this builder in onCreateView, so setter
            // calls made before the view is created still take effect.
            dialog.builder = this;
            return dialog;
        }

        public Builder setDeleteListener(DialogInterface.OnClickListener okListener) {
            this.mDeleteListener = okListener;
            return this;
        }

        /**
         * This writes the inherited width field; this class does not read it.
         */
        public Builder setWidth(int width){
            this.width = width;
            return this;
        }
    }
}
