/*
 * Lists ClassDailyBean entries in a pull-to-load RecyclerView using ClassDailyHolder rows bound by
 * position. setClocksList makes the passed list the backing list and addClocks appends a page,
 * each followed by a full refresh.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.ui.holder.ClassDailyHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassDailyAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassDailyAdapter";

    private List<ClassDailyBean> mDailyBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return ClassDailyHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClassDailyHolder holder = (ClassDailyHolder) viewHolder;
        holder.setData(getClockItem(position));
    }

    private ClassDailyBean getClockItem(int position) {
        if (mDailyBeanList != null) {
            return mDailyBeanList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Null can only come from setClocksList; the field starts as an empty list.
        if (mDailyBeanList == null) {
            return 0;
        }
        return mDailyBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mDailyBeanList.size();
    }

    /**
     * Takes the list itself, not a copy, so the caller and this adapter see the same changes; the
     * lock covers only the swap of the reference.
     */
    public void setClocksList(List<ClassDailyBean> classDailyBeanList) {
        synchronized (this) {
            mDailyBeanList = classDailyBeanList;
        }
        notifyDataSetChanged();
    }

    public void addClocks(List<ClassDailyBean> classDailyBeanList) {
        if (classDailyBeanList == null) {
            return;
        }
        // A null page returns early; an empty one still triggers a refresh.
        mDailyBeanList.addAll(classDailyBeanList);
        notifyDataSetChanged();
    }
}
