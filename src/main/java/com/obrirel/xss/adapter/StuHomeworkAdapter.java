/*
 * Binds HomeworkBean rows to HomeworkHolder views in a pull-to-load RecyclerView. setDatas
 * installs the caller's list by reference and addDatas appends to the current one, both followed
 * by notifyDataSetChanged. onBindViewHolder gets each row from getItem and casts it back to
 * HomeworkBean.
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

/**
 * Describe：宝贝作业adapter
 */
public class StuHomeworkAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "StuHomeworkAdapter";

    private List<HomeworkBean> mList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return HomeworkHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeworkHolder) holder).setData((HomeworkBean) getItem(position));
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

    public void setDatas(List<HomeworkBean> list) {
        // The caller's list becomes the backing list without copying. A null list makes
        // getItemCount and getAdapterItemCount return 0.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addDatas(List<HomeworkBean> list) {
        // Appends into whatever list setDatas installed, so the caller's list grows too; a null
        // argument makes addAll throw.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
