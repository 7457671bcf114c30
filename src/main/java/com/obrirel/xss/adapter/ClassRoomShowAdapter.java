/*
 * Lists classroom posts in a pull-to-load RecyclerView, handing each ClassRoomShowBean and its
 * position to a ClassRoomShowHolder. The set and add calls redraw every row. updateItem patches
 * one row's vote and comment state in place and redraws only that row.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.ui.holder.ClassRoomShowHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室list adapter
 */
public class ClassRoomShowAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassRoomShowAdapter";

    private List<ClassRoomShowBean> mClassRoomShowBeanList = new ArrayList<>();


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return ClassRoomShowHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassRoomShowHolder vh = (ClassRoomShowHolder) holder;
        vh.setData(getClassRoomShowItem(position), position);
    }

    private ClassRoomShowBean getClassRoomShowItem(int position) {
        if (mClassRoomShowBeanList != null) {
            return mClassRoomShowBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mClassRoomShowBeanList == null ? 0 : mClassRoomShowBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mClassRoomShowBeanList.size();
    }



    public void setClassRoomShowList(List<ClassRoomShowBean> list) {
        synchronized (this) {
            // Keeps the caller's list object, so a later addClassRoomShow appends into that same
            // list. Passing null makes getItemCount report zero.
            mClassRoomShowBeanList = list;
        }
        notifyDataSetChanged();
    }

    public void addClassRoomShow(List<ClassRoomShowBean> list) {
        if (list == null) return;
        mClassRoomShowBeanList.addAll(list);
        notifyDataSetChanged();
    }


    //更新点赞
    public void updateItem(ClassRoomShowBean bean, int position) {
        // Any failure in this block is swallowed and leaves the list unchanged, such as a position
        // past the end of the list or a null bean.
        try {
            // The id check keeps a stale position from touching the wrong post: if another post
            // now sits at that index, nothing is copied. Only is_up_vote, comment_list and
            // up_vote_list are copied, and the stored bean keeps all its other fields.
            if (bean.getId() == mClassRoomShowBeanList.get(position).getId()) {
                mClassRoomShowBeanList.get(position).setIs_up_vote(bean.getIs_up_vote());
                mClassRoomShowBeanList.get(position).setComment_list(bean.getComment_list());
                mClassRoomShowBeanList.get(position).setUp_vote_list(bean.getUp_vote_list());
                notifyItemChanged(position);
            }
        } catch (Exception e) {

        }
    }
}
