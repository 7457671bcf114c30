/*
 * Shows homework entries in a pull-to-load RecyclerView, building each row with HomeworkHolder and
 * binding it to the HomeworkBean at the same index of mList. setDatas replaces the whole list and
 * addDatas extends it, and both redraw every row.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.ui.holder.HomeworkHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassHomeworkAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassHomeworkAdapter";

    /**
     * Starts empty, so addDatas works before any setDatas. After setDatas this field holds the
     * caller's own list object, so later appends go into that same list.
     */
    private List<HomeworkBean> mList = new ArrayList<>();



    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return HomeworkHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeworkHolder holder1 = (HomeworkHolder) holder;
        holder1.setData((HomeworkBean) getItem(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    public void setDatas(List<HomeworkBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addDatas(List<HomeworkBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
