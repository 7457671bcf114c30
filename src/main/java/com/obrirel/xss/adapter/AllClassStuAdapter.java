/*
 * Lists ClassBean entries, each a class possibly paired with a student, in a pull-to-load
 * RecyclerView using ClassStuHolder rows. Data is replaced with setStuData or appended with
 * addStuData, and setSelected marks the entries that match a given class-and-student pair as
 * selected and clears the flag on all others.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.holder.ClassStuHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllClassStuAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "AllClassStuAdapter";

    private List<ClassBean> mClassBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return ClassStuHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClassStuHolder holder = (ClassStuHolder) viewHolder;
        holder.setData(getClassStuItem(position));
    }

    private ClassBean getClassStuItem(int position) {
        if (mClassBeanList != null) {
            return mClassBeanList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mClassBeanList == null) {
            return 0;
        }
        return mClassBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mClassBeanList.size();
    }

    /**
     * Clears then copies under a lock; a null list throws inside addAll, is caught, and leaves the
     * list empty with no refresh.
     */
    public void setStuData(List<ClassBean> classBeanList) {
        try {
            synchronized (this) {
                mClassBeanList.clear();
                mClassBeanList.addAll(classBeanList);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addStuData(List<ClassBean> classBeanList) {
        if (classBeanList == null) {
            return;
        }
        try {
            // Empty pages are skipped without a refresh.
            if (classBeanList.size() == 0) return;
            mClassBeanList.addAll(classBeanList);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on both class id and student id, using -1 for a missing student, so an entry without
     * student info matches only a selection that also has none.
     */
    public void setSelected(ClassBean classBean) {
        try {
            int origin_class_id = classBean.getClass_id();
            StudentBean studentBean = classBean.getStudent_info();
            int origin_student_id = -1;
            if (studentBean != null) {
                origin_student_id = studentBean.getId();
            }

            // Example: selecting class 7 with student 12 sets selected only on items with class id
            // 7 and student id 12; an item for class 7 with no student gets -1 and is cleared.
            // Duplicate matches are all marked.
            for (ClassBean item : mClassBeanList) {
                int coming_student_id = -1;
                if (item.getStudent_info() != null) {
                    coming_student_id = item.getStudent_info().getId();
                }

                if (item.getClass_id() == origin_class_id && coming_student_id == origin_student_id) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
