/*
 * Lists the user's saved items, one CollectedHolder per CollectBean. setCollectedList swaps in the
 * caller's list and addCollectedList appends another page to it; both refresh the whole view.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.CollectBean;
import com.obrirel.xss.ui.holder.CollectedHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的收藏
 */

public class MyCollectedAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = MyCollectedAdapter.class.getSimpleName();

    private List<CollectBean> mCollectBeanList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return CollectedHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((CollectedHolder) viewHolder).setData(getCollectedItem(position));
    }

    private CollectBean getCollectedItem(int index) {
        if(mCollectBeanList != null) {
            return mCollectBeanList.get(index);
        }else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setCollectedList(null), counts as 0 rows.
        if(mCollectBeanList == null) {
            return 0;
        }
        return mCollectBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mCollectBeanList.size();
    }

    /**
     * The list is kept by reference, so later addCollectedList calls grow the caller's list. Only
     * the assignment runs under the adapter's monitor.
     */
    public void setCollectedList(List<CollectBean> list) {
        synchronized (this) {
            mCollectBeanList = list;
        }
        notifyDataSetChanged();
    }

    public void addCollectedList(List<CollectBean> list) {
        // A null page is ignored, with no refresh.
        if(list == null) {
            return;
        }
        mCollectBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
