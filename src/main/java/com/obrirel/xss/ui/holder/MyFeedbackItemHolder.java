/*
 * Shows one MyFeedbackBean in a row: the question text goes into both the title and description
 * views, and the creation time is formatted by TimeUtil. The row itself is the holder's click
 * listener, and a tap only writes a debug log.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.model.MyFeedbackBean;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class MyFeedbackItemHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_info_title)
    TextView tvTitle;

    @BindView(R.id.tv_info_desc)
    TextView tvDesc;

    @BindView(R.id.tv_date)
    TextView tvDate;

    private MyFeedbackBean mFeedbackBean;

    public MyFeedbackItemHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Marks the whole row as tappable, with this holder as its listener.
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    public static MyFeedbackItemHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.holder_my_feedback);
        return new MyFeedbackItemHolder(view);
    }

    public void setData(MyFeedbackBean itemBean) {
        // Any exception, such as a null bean, is printed and the bind stops there, leaving later
        // views with their previous text.
        try {
            this.mFeedbackBean = itemBean;
            tvTitle.setText(mFeedbackBean.getQuestion());
            tvDesc.setText(mFeedbackBean.getQuestion());

            String updatetimeStr = TimeUtil.getTimeShowString(mFeedbackBean.getCreate_time(), false);
            tvDate.setText(updatetimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        Log.d("MyFeedback", "SysQuestionItemHolder View onClick");
    }
}
