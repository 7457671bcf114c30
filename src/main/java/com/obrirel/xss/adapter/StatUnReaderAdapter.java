/*
 * Binds StatUserBean rows to StatUnReaderHolder views in a pull-to-load RecyclerView. setDatas
 * installs the caller's list by reference and addDatas grows the current list. Each call ends with
 * notifyDataSetChanged, and getItem supplies the row that onBindViewHolder casts back to
 * StatUserBean.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.ui.holder.StatUnReaderHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：宝贝未读adapter
 */
public class StatUnReaderAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "StatUnReaderAdapter";

    private List<StatUserBean> mList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return StatUnReaderHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StatUnReaderHolder) holder).setData((StatUserBean) getItem(position));
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setDatas(List<StatUserBean> list) {
        // The caller's list becomes the backing list, so later changes the caller makes to it show
        // up on the next refresh. A null list gives a count of 0.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addDatas(List<StatUserBean> list) {
        // Appends into whatever list setDatas installed; a null argument makes addAll throw.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

}
