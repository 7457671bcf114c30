/*
 * Shows the students of a classroom in a pull-to-load RecyclerView, turning each position into a
 * RoomStuHolder bound to the RoomStuBean at that index. setStuData replaces the backing list and
 * addStuData appends to it, and both redraw all rows.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.RoomStuBean;
import com.obrirel.xss.ui.holder.RoomStuHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室stu list adapter
 */
public class ClassRoomStuAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassRoomStuAdapter";

    private List<RoomStuBean> mRoomStuBeanList = new ArrayList<>();


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return RoomStuHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomStuHolder vh = (RoomStuHolder) holder;
        vh.setData(getRoomStuItem(position));
    }

    /**
     * Gives null only when the list reference is null. An out-of-range index still throws.
     */
    private RoomStuBean getRoomStuItem(int position) {
        if (mRoomStuBeanList != null) {
            return mRoomStuBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mRoomStuBeanList == null ? 0 : mRoomStuBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mRoomStuBeanList.size();
    }


    public void setStuData(List<RoomStuBean> list) {
        synchronized (this) {
            // The adapter now shares the caller's list object, so addStuData will append into it.
            // The lock covers only this assignment, not the redraw.
            mRoomStuBeanList = list;
        }
        notifyDataSetChanged();
    }

    public void addStuData(List<RoomStuBean> list) {
        if (list == null) return;
        mRoomStuBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
