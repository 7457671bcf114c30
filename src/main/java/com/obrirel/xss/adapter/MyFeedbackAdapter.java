/*
 * Lists MyFeedbackBean records as feedback rows, one MyFeedbackItemHolder each. setFeedbackData
 * swaps in the caller's list and addFeedbackData appends another page to it; each refreshes the
 * whole view.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.MyFeedbackBean;
import com.obrirel.xss.ui.holder.MyFeedbackItemHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的反馈
 */

public class MyFeedbackAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = MyFeedbackAdapter.class.getSimpleName();

    private boolean isShowMore = false;

    private List<MyFeedbackBean> mFeedbackBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MyFeedbackItemHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((MyFeedbackItemHolder) viewHolder).setData(getFeedbackItem(position));
    }

    /**
     * The row index maps straight to the list index. The result is null only when the list
     * reference is null.
     */
    private MyFeedbackBean getFeedbackItem(int index) {
        if(mFeedbackBeanList != null) {
            return mFeedbackBeanList.get(index);
        }else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setFeedbackData(null), counts as 0 rows.
        if(mFeedbackBeanList == null) {
            return 0;
        }
        return mFeedbackBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mFeedbackBeanList.size();
    }

    /**
     * The caller's list is kept by reference, so addFeedbackData later grows that same object. The
     * refresh runs after leaving the synchronized block.
     */
    public void setFeedbackData(List<MyFeedbackBean> list) {
        synchronized (this) {
            mFeedbackBeanList = list;
        }
        notifyDataSetChanged();
    }

    public void addFeedbackData(List<MyFeedbackBean> list) {
        // A null page returns without a refresh.
        if(list == null) {
            return;
        }
        mFeedbackBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
