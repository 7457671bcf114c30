/*
 * Lists the classes found by a class search, one JoinClassItemHolder per ClassBean. setDatas swaps
 * in a new list, addDatas appends another page and clearDatas empties the list; each is followed
 * by a full refresh.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.holder.JoinClassItemHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 搜索班级
 */

public class JoinClassAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = JoinClassAdapter.class.getSimpleName();

    private List<ClassBean> mJoinList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return JoinClassItemHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((JoinClassItemHolder) viewHolder).setData((ClassBean) getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setDatas(null), counts as 0 rows.
        if(mJoinList == null) {
            return 0;
        }
        return mJoinList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mJoinList.get(position);
    }

    /**
     * The caller's list is kept, not copied, so addDatas and clearDatas later change that same
     * list object.
     */
    public void setDatas(List<ClassBean> list) {
        mJoinList = list;
        notifyDataSetChanged();
    }

    /**
     * New elements go after the current rows; the argument must not be null.
     */
    public void addDatas(List<ClassBean> list) {
        mJoinList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mJoinList.clear();
        notifyDataSetChanged();
    }
}
