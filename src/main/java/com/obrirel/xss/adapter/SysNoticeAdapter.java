/*
 * Shows NoticeBean rows in a pull-to-load RecyclerView through SysNoticeItemHolder. setNoticeList
 * swaps in the caller's list under the adapter's monitor, and addNotices appends to the current
 * list, skipping null. Both end with notifyDataSetChanged so all rows rebind.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.ui.holder.SysNoticeItemHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：公告消息adapter
 */
public class SysNoticeAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "SysNoticeAdapter";

    private List<NoticeBean> mNoticeEntityList = new ArrayList<>();
    private boolean isShowMore = false;

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return SysNoticeItemHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SysNoticeItemHolder) holder).setData(getNoticeItem(position));
    }

    /**
     * Returns null only when the list is null; getItemCount is 0 then, so no row gets bound.
     */
    private NoticeBean getNoticeItem(int position) {
        if (mNoticeEntityList != null) {
            return mNoticeEntityList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mNoticeEntityList == null) {
            return 0;
        }
        return mNoticeEntityList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mNoticeEntityList.size();
    }


    public void setNoticeList(List<NoticeBean> list) {
        synchronized (this) {
            // The caller's list is kept by reference, not copied, so addNotices later appends into
            // it.
            this.mNoticeEntityList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored; an empty one still triggers a refresh.
     */
    public void addNotices(List<NoticeBean> list) {
        if (list == null) {
            return;
        }
        this.mNoticeEntityList.addAll(list);
        notifyDataSetChanged();
    }

}
