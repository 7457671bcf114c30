/*
 * A dialog fragment configured by an AgreementDialog.Builder, which build() stores in the
 * inherited builder field. onCreateView inflates the layout, finds the title, message, two link
 * views and two button views, then initView copies in the non-empty texts and wires the clicks.
 * Each click calls the matching AgreementDialogListener method with the builder's requestCode. The
 * two buttons also dismiss the dialog; the two links leave it open.
 */
package com.obrirel.xss.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * 用户协议与隐私政策对话框：同意、不同意两个按钮，加上《用户协议》《隐私政策》两个链接。
 * 按钮会关闭对话框，链接不关闭。
 */
public class AgreementDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvAgreement;
    private TextView tvPrivacy;
    private TextView tvPositive;
    private TextView tvNegative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvAgreement = view.findViewById(R.id.tv_agreement);
        tvPrivacy = view.findViewById(R.id.tv_privacy);
        tvPositive = view.findViewById(R.id.tv_positive);
        tvNegative = view.findViewById(R.id.tv_negative);
        // Must come after the findViewById calls, because initView writes to those fields.
        initView();
        return view;
    }

    public void initView() {
        // 没有 builder 时保留布局里的文字，按钮也不响应
        if (getBuilder() == null) {
            return;
        }
        // Empty or null texts leave the layout's own text in place.
        if (!TextUtils.isEmpty(getBuilder().getTitle())) {
            tvTitle.setText(getBuilder().getTitle());
        }
        if (!TextUtils.isEmpty(getBuilder().message)) {
            tvMessage.setText(getBuilder().message);
        }
        if (!TextUtils.isEmpty(getBuilder().positiveText)) {
            tvPositive.setText(getBuilder().positiveText);
        }
        if (!TextUtils.isEmpty(getBuilder().negativeText)) {
            tvNegative.setText(getBuilder().negativeText);
        }

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the builder at click time, so one set on the builder
                // after the dialog was built is still called.
                if (getBuilder().dialogListener != null) {
                    getBuilder().dialogListener.onPositiveButtonClicked(builder.requestCode);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBuilder().dialogListener != null) {
                    getBuilder().dialogListener.onNegativeButtonClicked(builder.requestCode);
                }
                dismiss();
            }
        });
        // 打开协议页面后对话框留着，看完回来还要选择
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBuilder().dialogListener != null) {
                    getBuilder().dialogListener.onAgreementButtonClicked(builder.requestCode);
                }
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBuilder().dialogListener != null) {
                    getBuilder().dialogListener.onPrivacyButtonClicked(builder.requestCode);
                }
            }
        });
    }

    public AgreementDialog.Builder getBuilder() {
        // Returns null when there is no builder. A builder of another type throws
        // ClassCastException; dialogs made by build() always get an AgreementDialog.Builder.
        return (AgreementDialog.Builder) builder;
    }

    /**
     * 建造者模式：配置协议对话框的文字和监听
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<AgreementDialog> {
        /**
         * The fields are read by the dialog through getBuilder(). Each setter returns this, so
         * calls can be chained.
         */
        protected String message;
        protected String positiveText;
        protected String negativeText;
        protected AgreementDialogListener dialogListener;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setDialogListener(AgreementDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        @Override
        public AgreementDialog build() {
            AgreementDialog dialog = new AgreementDialog();
            // Each build() makes a new dialog that shares this builder, so later setter calls
            // affect dialogs that were already built.
            dialog.builder = this;
            return dialog;
        }

        /**
         * 按钮和链接的监听，参数为 requestCode
         */
        public interface AgreementDialogListener {
            /**
             * Every method receives the builder's requestCode, which lets one listener serve
             * several dialogs.
             */
            void onPositiveButtonClicked(int requestCode);

            void onNegativeButtonClicked(int requestCode);

            void onAgreementButtonClicked(int requestCode);

            void onPrivacyButtonClicked(int requestCode);
        }
    }
}
