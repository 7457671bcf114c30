/*
 * Shows a one-button tip dialog whose title, message, button label and click callback come from a
 * Builder. Builder.build creates the dialog and stores itself in the inherited builder field.
 * onCreateView later inflates the layout, looks up the three text views and calls initView.
 * initView must run after those lookups, because it writes into the views.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.R;

public class TipsDialog extends BaseDialog {

    private static final String TAG = TipsDialog.class.getSimpleName();

    private TextView tvTitle;
    private TextView tvTips;
    private TextView tvOK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tips, container, false);
        // Replaces the window background with the transparent color resource, so the inflated
        // layout alone draws the dialog's look.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTips = (TextView) v.findViewById(R.id.tv_tips);
        tvOK = (TextView) v.findViewById(R.id.btn_sure);

        initView();
        return v;
    }

    public void initView() {
        // Without a builder, as with an instance made by new rather than build, the views keep
        // their layout text and the button gets no handler.
        if (builder == null){
            return ;
        }

        if (!TextUtils.isEmpty(builder.getTitle()))
            tvTitle.setText(builder.getTitle());

        // The cast assumes builder is this class's Builder, which build sets; a null or empty
        // string leaves the layout's default text.
        if (!TextUtils.isEmpty(((Builder) builder).mTips))
            tvTips.setText(((Builder) builder).mTips);

        if (!TextUtils.isEmpty(((Builder) builder).mNegativeButtonText))
            tvOK.setText(((Builder) builder).mNegativeButtonText);

        // If no listener was set, this code gives the button no click handler.
        if (((Builder) builder).mNegativeButtonListener != null){
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Builder) builder).mNegativeButtonListener.onClick(getDialog(), 0);
                    onDismiss(getDialog());
                }
            });
        }
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<TipsDialog>{

        protected String mTips;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;

        public TipsDialog build(){
            TipsDialog tipsDialog = new TipsDialog();
            tipsDialog.builder = this;
            return tipsDialog;
        }

        public Builder setTips(String tips){
            mTips = tips;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setWidth(int width){
            this.width = width;
            return this;
        }
    }
}
