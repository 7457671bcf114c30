/*
 * Shows a bottom sheet with a "create" row and a "join" row. onCreateView anchors the window to
 * the bottom at full width with a transparent background and an animation style, finds the two
 * rows, and then initView attaches handlers for the listeners the Builder holds. A row whose
 * listener is unset gets no click handler at all. Both listeners receive 0 as the button index, so
 * only which listener is called tells the two actions apart.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obrirel.xss.R;

/**
 * 自定义创建加入弹窗
 */
public class CreateJoinClassDialog extends BaseDialog {

    private static final String TAG = "CreatJoinClassDialog";
    private RelativeLayout rlCreateClass;
    private RelativeLayout rlJoinClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_creat_join_class, container, false);
        // getDialog() is dereferenced here without a check, so the fragment must be shown as a
        // dialog for its view to be created.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗体宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rlCreateClass = (RelativeLayout) view.findViewById(R.id.rl_create_class);
        rlJoinClass = (RelativeLayout) view.findViewById(R.id.rl_join_class);
        // The two row fields must be assigned before this call, because initView attaches its
        // listeners to them.
        initView();
        return view;
    }

    public void initView() {
        // Without a Builder neither row responds to clicks.
        if (builder != null) {
            if (((Builder) builder).mCreateListener != null) {
                rlCreateClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder) builder).mCreateListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
            if (((Builder) builder).mJoinListener != null) {
                rlJoinClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Builder) builder).mJoinListener.onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
        }
    }

    /**
     * 建造者模式：快速配置创建/加入班级弹窗的属性
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<CreateJoinClassDialog> {
        protected DialogInterface.OnClickListener mCreateListener;
        protected DialogInterface.OnClickListener mJoinListener;

        @Override
        public CreateJoinClassDialog build() {
            CreateJoinClassDialog dialog = new CreateJoinClassDialog();
            dialog.builder = this;
            return dialog;
        }

        public Builder setCreateButton(DialogInterface.OnClickListener listener) {
            this.mCreateListener = listener;
            return this;
        }

        public Builder setJoinButton(DialogInterface.OnClickListener listener) {
            this.mJoinListener = listener;
            return this;
        }

        /**
         * Stores the width in the base Builder's field; onCreateView above sets the window layout
         * to MATCH_PARENT by width on its own.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
