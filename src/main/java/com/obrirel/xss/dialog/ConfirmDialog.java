/*
 * Builds a confirm dialog from its Builder: onCreateView fills a title, a message and two buttons
 * from the Builder's settings, and a resource id greater than zero takes precedence over the
 * matching plain string. A button click finds a listener (the Builder's own, else the target
 * fragment, else the activity), passes it the Builder's requestCode, marks the dialog as closed by
 * a button, and dismisses it. Builder.build makes a new dialog and gives it this Builder, so the
 * dialog must come from build() before its view is created.
 */
package com.obrirel.xss.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obrirel.xss.R;

/**
 * class:确认对话框<br>
 */
public class ConfirmDialog extends BaseDialog {
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_positive)
    TextView positive;
    @BindView(R.id.tv_negative)
    TextView negative;
    @BindView(R.id.vitical_divider)
    View divider;
    /**
     * True only after one of the two buttons closed the dialog; closing it any other way leaves it
     * false.
     */
    private boolean isDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comfirm, container, false);
        // The @BindView fields are only assigned by the view binding, so this call must come
        // before any of them is read below.
        inject(this, view);
        // Without a Builder nothing is filled in, and the inflated layout is returned as it is.
        if (getBuilder() != null) {
            if (TextUtils.isEmpty(getBuilder().getTitle())) {
                ll_title.setVisibility(View.GONE);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(getBuilder().getTitle());
            }

            String negative;
            // An id of 0 means no id was set. For example, negativeTextId 0 with negativeText "取消"
            // shows "取消", and if both are unset the negative button and its divider are hidden,
            // which leaves a one-button dialog.
            if (getBuilder().negativeTextId > 0)
                negative = getString(getBuilder().negativeTextId);
            else
                negative = getBuilder().negativeText;
            if (TextUtils.isEmpty(negative)) {
                this.negative.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                this.negative.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                this.negative.setText(negative);
                this.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getDialogListener() != null)
                            getDialogListener().onNegativeButtonClicked(builder.requestCode);
                        isDismiss = true;
                        dismiss();
                    }
                });
            }

            String positive;
            if (getBuilder().positiveTextId > 0) {
                positive = getString(getBuilder().positiveTextId);
            } else {
                positive = getBuilder().positiveText;
            }
            // When no positive text is set, the button keeps whatever text the layout gives it.
            // The button itself is never hidden, and it gets a click handler in every case.
            if (!TextUtils.isEmpty(positive)) {
                this.positive.setText(positive);
            }

            this.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialogListener() != null)
                        getDialogListener().onPositiveButtonClicked(builder.requestCode);
                    isDismiss = true;
                    dismiss();
                }
            });

            String msg = "";
            if (getBuilder().messageId > 0)
                msg = getString(getBuilder().messageId);
            else
                msg = getBuilder().message;

            // 0 means no gravity was set, so the layout's own gravity is kept.
            if (getBuilder().messageGravity != 0) {
                tv_message.setGravity(getBuilder().messageGravity);
            }

            tv_message.setText(msg);
        }
        return view;
    }

    /**
     * 本对话框是否已通过按钮关闭
     */
    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Resolved again on every click. The Builder's listener comes first; then the target fragment,
     * if one is set and implements the interface; only when there is no target fragment at all is
     * the activity tried. A target fragment that does not implement the interface therefore yields
     * null, even if the activity does, and a null result means the click is reported to no one.
     */
    protected ConfirmDialog.Builder.ConfirmDialogListener getDialogListener() {
        ConfirmDialog.Builder.ConfirmDialogListener dialogListener = null;

        if (getBuilder().getDialogListener() != null) {
            dialogListener = getBuilder().getDialogListener();
        } else {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                if (targetFragment instanceof ConfirmDialog.Builder.ConfirmDialogListener) {
                    dialogListener = (ConfirmDialog.Builder.ConfirmDialogListener) targetFragment;
                }
            } else if (getActivity() instanceof ConfirmDialog.Builder.ConfirmDialogListener) {
                dialogListener = (ConfirmDialog.Builder.ConfirmDialogListener) getActivity();
            }
        }

        return dialogListener;
    }

    public ConfirmDialog.Builder getBuilder() {
        // This cast holds because build() stores this Builder subclass in the base field.
        return (ConfirmDialog.Builder) builder;
    }

    /**
     * 建造者模式：快速配置确认对话框的属性
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ConfirmDialog> {
        /**
         * For each id/string pair an id of 0 means unset, and the id wins whenever it is positive,
         * even if a string was also set.
         */
        protected int negativeTextId;
        protected String negativeText;
        protected int positiveTextId;
        protected String positiveText;
        protected int messageId;
        protected String message;
        /**
         * Gravity flags passed to TextView.setGravity; 0 leaves the layout's gravity alone.
         */
        protected int messageGravity;
        protected ConfirmDialogListener dialogListener;

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(int positiveTextId) {
            this.positiveTextId = positiveTextId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeText(int negativeTextId) {
            this.negativeTextId = negativeTextId;
            return this;
        }

        public Builder setDialogListener(ConfirmDialog.Builder.ConfirmDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public ConfirmDialogListener getDialogListener() {
            return dialogListener;
        }

        @Override
        public ConfirmDialog build() {
            // Each call makes a new dialog, and every dialog built from this Builder shares its
            // state.
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.builder = this;
            return dialog;
        }

        /**
         * 供外面设置按钮的监听
         */
        public interface ConfirmDialogListener {
            /**
             * 积极按钮按下
             *
             * @param requestCode 识别哪里弹出的对话框的requestCode
             */
            void onPositiveButtonClicked(int requestCode);

            /**
             * 消极按钮按下
             *
             * @param requestCode 识别哪里弹出的对话框的requestCode
             */
            void onNegativeButtonClicked(int requestCode);
        }
    }
}
