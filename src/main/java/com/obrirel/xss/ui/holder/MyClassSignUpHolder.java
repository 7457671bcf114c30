/*
 * Shows one ClassSingUpBean in a list row as a title joined from year, season and interest class
 * name plus a summary text. Taps on the summary, manage and delete views go to the observer
 * registered for IMyCallback.IMyInterestClassCallback with an action code and the stored bean.
 * setData stores the bean that onViewClick passes on, so a row must be bound before it is tapped.
 * getCourseName looks up a course name in a list cached in preferences.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class MyClassSignUpHolder extends PullToLoadViewHolder{

    private Context mContext;
    private ClassSingUpBean mClassSingUpBean;

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    @BindView(R.id.tv_summary)
    TextView tvSummary;

    @BindView(R.id.tv_manage)
    TextView tvManage;
    
    
    public MyClassSignUpHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    @SuppressLint("InflateParams")
    public static MyClassSignUpHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.holder_my_sign_up);
        return new MyClassSignUpHolder(view);
    }
    
    public void setData(ClassSingUpBean itemBean) {
        try {
            this.mClassSingUpBean = itemBean;

            // A null bean returns early: the field becomes null while the texts from the previous
            // bind stay on screen.
            if (mClassSingUpBean == null) {
                return;
            }

            String year = mClassSingUpBean.getYear();
            String season = mClassSingUpBean.getSeason();
            String interestClassName = mClassSingUpBean.getInterest_class_name();

            mClassSingUpBean.getCreator_id();
            
            // Parts are concatenated with no separator and empty ones are skipped, so year "Y", an
            // empty season and name "N" give the title "YN".
            String title = "";
            if (!TextUtils.isEmpty(year)) {
                title += year;
            }
            if (!TextUtils.isEmpty(season)) {
                title += season;
            }

            if (!TextUtils.isEmpty(interestClassName)) {
                title += interestClassName;
            }

            tvCourseName.setText(title);
            tvSummary.setText(mClassSingUpBean.getContent());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Action codes: 0 = summary, 1 = delete, 2 = manage
    @OnClick({R.id.tv_manage, R.id.tv_delete, R.id.tv_summary})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_summary:
                // The summary action fires only when there is content; otherwise a toast is shown
                // and the observer is not called.
                if (!TextUtils.isEmpty(mClassSingUpBean.getContent())) {
                    NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onClickHolder(0, mClassSingUpBean);
                } else {
                    ToastHelper.toastShortMessage("暂无简介");
                }
                break;
            case R.id.tv_manage:
                NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onClickHolder(2, mClassSingUpBean);
                break;
            case R.id.tv_delete:
                NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onClickHolder(1, mClassSingUpBean);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the list stored under "ALL_COURSE_LIST" and returns the name of the first course whose
     * id matches; returns an empty string when the list is absent or no id matches.
     */
    private String getCourseName(int courseId) {

        List<CourseBean> CourseBeanList = (List<CourseBean>) PreferenceUtils.getListData("ALL_COURSE_LIST", CourseBean.class);
        if (CourseBeanList != null) {
            for (CourseBean course : CourseBeanList) {
                if (course.getId() == courseId) {
                    return course.getCourse_name();
                }
            }
        }

        return "";
    }
}
