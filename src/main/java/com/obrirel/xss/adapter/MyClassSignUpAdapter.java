/*
 * Lists the user's class sign-up records, one MyClassSignUpHolder per ClassSingUpBean. The adapter
 * owns its list: setSignUpData copies the given records into it and addSignUpData appends further
 * pages. Each then refreshes the whole view.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.holder.MyClassSignUpHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的班级报名
 */

public class MyClassSignUpAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = MyClassSignUpAdapter.class.getSimpleName();

    /**
     * Created once and only ever cleared or extended, never replaced, so the null checks below
     * never trigger for this field.
     */
    private List<ClassSingUpBean> mClassBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MyClassSignUpHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((MyClassSignUpHolder) viewHolder).setData(getClassSignUpItem(position));
    }

    /**
     * The row index is used directly as the list index.
     */
    private ClassSingUpBean getClassSignUpItem(int index) {
        if(mClassBeanList != null) {
            return mClassBeanList.get(index);
        }else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if(mClassBeanList == null) {
            return 0;
        }
        return mClassBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mClassBeanList.size();
    }

    /**
     * 绑定数据
     */
    public void setSignUpData(List<ClassSingUpBean> list) {
        // The list is cleared before the copy, so a null argument makes addAll throw after the
        // clear. The exception is printed, the list is left empty and no refresh is made.
        try{
            synchronized (this) {
                mClassBeanList.clear();
                mClassBeanList.addAll(list);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加数据
     */
    public void addSignUpData(List<ClassSingUpBean> list) {
        // A null or empty page returns early without a refresh. Otherwise the page goes after the
        // current rows.
        try {
            if(list == null) {
                return;
            }

            if(list.size() == 0) {
                return;
            }

            mClassBeanList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelected(ClassBean classBean) {
        try {
            classBean.getClass_id();
            StudentBean studentBean = classBean.getStudent_info();
            if(studentBean != null) {
                studentBean.getId();
            }

            for(ClassSingUpBean myClassBean : mClassBeanList) {
            }
            notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
