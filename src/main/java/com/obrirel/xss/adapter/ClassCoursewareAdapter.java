/*
 * Shows ClassCoursewareBean items in a pull-to-load RecyclerView with CoursewareHolder rows, each
 * bound to the item at its position. setCoursewareList swaps in the given list as the backing list
 * and addCoursewareList appends a page to it, each followed by a full refresh.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassCoursewareBean;
import com.obrirel.xss.ui.holder.CoursewareHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassCoursewareAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassCoursewareAdapter";

    private List<ClassCoursewareBean> mClassCoursewareBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return CoursewareHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CoursewareHolder holder = (CoursewareHolder) viewHolder;
        holder.setData(getCoursewareItem(position));
    }

    private ClassCoursewareBean getCoursewareItem(int position) {
        if (mClassCoursewareBeanList != null) {
            return mClassCoursewareBeanList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mClassCoursewareBeanList == null) {
            return 0;
        }
        return mClassCoursewareBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mClassCoursewareBeanList.size();
    }

    /**
     * Stores the given list itself, so appends go into the caller's list; with null, getItemCount
     * returns 0, while getAdapterItemCount needs a non-null list.
     */
    public void setCoursewareList(List<ClassCoursewareBean> classCoursewareBeanList) {
        synchronized (this) {
            mClassCoursewareBeanList = classCoursewareBeanList;
        }
        notifyDataSetChanged();
    }

    public void addCoursewareList(List<ClassCoursewareBean> classCoursewareBeanList) {
        if (classCoursewareBeanList == null) {
            return;
        }
        // A null page is skipped; an empty one still refreshes.
        mClassCoursewareBeanList.addAll(classCoursewareBeanList);
        notifyDataSetChanged();
    }
}
