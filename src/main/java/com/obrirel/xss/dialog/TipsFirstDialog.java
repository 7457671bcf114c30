/*
 * Shows a tip dialog with two buttons that report the user's choice through a single callback set
 * up by a Builder. build stores the builder on the new dialog. onCreateView inflates the layout,
 * finds the title, tip and two button views, then calls initView to fill them. Both buttons call
 * the same listener and differ only in the which value they pass: YES_TIPS for the sure button and
 * NO_TIPS for the no button.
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

public class TipsFirstDialog extends BaseDialog {

    private static final String TAG = TipsFirstDialog.class.getSimpleName();

    /**
     * Values passed as which to the shared listener: NO_TIPS from btn_no, YES_TIPS from btn_sure.
     */
    public static final int NO_TIPS = 0;
    public static final int YES_TIPS = 1;

    private TextView tvTitle;
    private TextView tvTips;
    private TextView tvOK;
    private TextView tvNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tips_first, container, false);
        // A transparent window background leaves the inflated layout to draw the dialog's look.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTips = (TextView) v.findViewById(R.id.tv_tips);
        tvOK = (TextView) v.findViewById(R.id.btn_sure);
        tvNo = (TextView) v.findViewById(R.id.btn_no);

        initView();
        return v;
    }

    public void initView() {
        // Without a builder the views keep their layout text and neither button gets a handler.
        if (builder == null){
            return ;
        }

        if (!TextUtils.isEmpty(builder.getTitle()))
            tvTitle.setText(builder.getTitle());

        if (!TextUtils.isEmpty(((Builder) builder).mTips))
            tvTips.setText(((Builder) builder).mTips);

        // Only the sure button's label comes from the builder; btn_no keeps its text from the
        // layout.
        if (!TextUtils.isEmpty(((Builder) builder).mNegativeButtonText))
            tvOK.setText(((Builder) builder).mNegativeButtonText);

        // One listener drives both buttons, so if it is null neither button gets a handler from
        // this code.
        if (((Builder) builder).mNegativeButtonListener != null){
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Builder) builder).mNegativeButtonListener.onClick(getDialog(), YES_TIPS);
                    onDismiss(getDialog());
                }
            });
        }

        if (((Builder) builder).mNegativeButtonListener != null){
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Builder) builder).mNegativeButtonListener.onClick(getDialog(), NO_TIPS);
                    onDismiss(getDialog());
                }
            });
        }
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<TipsFirstDialog>{

        protected String mTips;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mNegativeButtonListener;

        public TipsFirstDialog build(){
            TipsFirstDialog diaog = new TipsFirstDialog();
            diaog.builder = this;
            return diaog;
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

        /**
         * Writes the inherited width field and returns this Builder so calls can chain.
         */
        public Builder setWidth(int width){
            this.width = width;
            return this;
        }
    }
}
