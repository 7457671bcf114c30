/*
 * Backs a pull-to-load RecyclerView of course sign-up entries, with each position drawn by a
 * ClassSignUpHolder from the ClassSingUpBean at that index. The list object is created once and
 * never replaced: setSignUpData empties and refills it, and addSignUpData appends to it.
 * Exceptions thrown in these update methods are caught and printed instead of propagating to the
 * caller.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.holder.ClassSignUpHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 课程报名adapter
 */
public class ClassSignUpAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassSignUpAdapter";

    /**
     * Owned by the adapter. Callers' entries are copied into it, so later changes to a caller's
     * list do not show here.
     */
    private List<ClassSingUpBean> mClassBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return ClassSignUpHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassSignUpHolder vh = (ClassSignUpHolder) holder;
        vh.setData(getClassSignUpItem(position));
    }

    private ClassSingUpBean getClassSignUpItem(int position) {
        if (mClassBeanList != null) {
            return mClassBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mClassBeanList == null ? 0 : mClassBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mClassBeanList.size();
    }


    public void setSignUpData(List<ClassSingUpBean> list) {
        try {
            synchronized (this) {
                // Clearing happens first, so if addAll throws, for example on a null list, the
                // adapter is left empty and notifyDataSetChanged is skipped.
                mClassBeanList.clear();
                mClassBeanList.addAll(list);
            }
            notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addSignUpData(List<ClassSingUpBean> list) {
        try {
            if (list == null) return;
            // An empty page returns early, so no redraw happens when there is nothing to add.
            if (list.size() == 0) return;
            mClassBeanList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setSelected(ClassBean bean) {
        try {
            bean.getClass_id();
            StudentBean student_info = bean.getStudent_info();

            if (student_info != null) student_info.getId();

            for (ClassSingUpBean classSingUpBean : mClassBeanList) {
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
