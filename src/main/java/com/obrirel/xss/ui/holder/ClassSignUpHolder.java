/*
 * Shows one interest class row in a pull-to-load list and reports a tap on it. build inflates the
 * row layout, and the constructor binds the two text views through ButterKnife. setData stores the
 * bean and fills the title and summary. The click handler then passes that stored bean, with the
 * adapter position, to the ISignUpCallback observer from NotificationCenter. The stored bean is
 * the only state shared between filling and clicking, so a tap does nothing until setData has been
 * given a bean.
 */
package com.obrirel.xss.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * 兴趣班报名列表的一行：标题（年份+季节+班名）、简介，点击整行报名。
 */
public class ClassSignUpHolder extends PullToLoadViewHolder {

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    @BindView(R.id.tv_summary)
    TextView tvSummary;

    /**
     * Holds the bean this row last displayed so the click handler can report it. It is assigned
     * even when null, and a null value turns taps into no-ops.
     */
    private ClassSingUpBean mClassSingUpBean;

    public ClassSignUpHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ClassSignUpHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.holder_class_sign_up);
        return new ClassSignUpHolder(view);
    }

    public void setData(ClassSingUpBean itemBean) {
        try {
            this.mClassSingUpBean = itemBean;
            // A null bean clears nothing, so the views keep whatever an earlier bind put there.
            if (itemBean == null) {
                return;
            }
            // 标题与“我的兴趣班”一致：非空的部分直接相连
            String title = "";
            // Only the non-empty parts are added, with no separator. For example, with a year and
            // a class name but an empty season, the title is the year followed directly by the
            // name.
            if (!TextUtils.isEmpty(itemBean.getYear())) {
                title += itemBean.getYear();
            }
            if (!TextUtils.isEmpty(itemBean.getSeason())) {
                title += itemBean.getSeason();
            }
            if (!TextUtils.isEmpty(itemBean.getInterest_class_name())) {
                title += itemBean.getInterest_class_name();
            }
            tvCourseName.setText(title);
            if (TextUtils.isEmpty(itemBean.getContent())) {
                tvSummary.setText("暂无简介");
            } else {
                tvSummary.setText(itemBean.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击整行：把行位置和兴趣班交给报名页面（ISignUpCallback.onClickHolder）
    @OnClick(R.id.ll_sign_up)
    public void onViewClick(View v) {
        // No bean means setData never received one, so there is nothing to report.
        if (mClassSingUpBean == null) {
            return;
        }
        // The position is passed as is. getAdapterPosition can return RecyclerView.NO_POSITION
        // while the row is being removed.
        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onClickHolder(getAdapterPosition(), mClassSingUpBean);
    }
}
