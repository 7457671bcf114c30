/*
 * Shows one question item in a pull-to-load list. build() inflates item_sys_question and wraps it,
 * and the constructor binds the three TextViews and makes the whole row clickable. setData() then
 * copies a SysQuestionBean's title, description and date into those views.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.model.SysQuestionBean;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class SysQuestionItemHolder extends PullToLoadViewHolder implements View.OnClickListener {

    private SysQuestionBean mQuestionBean;

    @BindView(R.id.tv_info_title)
    TextView tvTitle;

    @BindView(R.id.tv_info_desc)
    TextView tvDesc;

    @BindView(R.id.tv_date)
    TextView tvDate;

    public SysQuestionItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }


    public static SysQuestionItemHolder build(ViewGroup viewGroup) {
        View view = inflate(viewGroup, R.layout.item_sys_question);
        return new SysQuestionItemHolder(view);
    }

    /**
     * Keeps the bean in mQuestionBean. Any exception, such as one from a null bean, is caught and
     * printed, and the views keep whatever text they showed before.
     */
    public void setData(SysQuestionBean questionBean) {
        try {
            this.mQuestionBean = questionBean;
            tvTitle.setText(questionBean.getTitle());
            tvDesc.setText(mQuestionBean.getDesc());
            tvDate.setText(mQuestionBean.getDate());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
    }


}
