/*
 * Feeds notice rows to a pull-to-load RecyclerView. Each position is built as a NoticeHolder and
 * bound to the NoticeBean at that index of mNoticeBeanList. setNoticeList swaps in a new list and
 * addNotices appends a page, and each is followed by a full redraw.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.ui.holder.NoticeHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 通知列表adapter
 */
public class ClassNoticeAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassNoticeAdapter";
    private List<NoticeBean> mNoticeBeanList = new ArrayList<>();


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return NoticeHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeHolder vh = (NoticeHolder) holder;
        vh.setData(getNoticeItem(position));
    }

    /**
     * Returns null only when the list field itself is null. An index outside the list still throws
     * from List.get.
     */
    private NoticeBean getNoticeItem(int position) {
        if (mNoticeBeanList != null) {
            return mNoticeBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mNoticeBeanList == null ? 0 : mNoticeBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mNoticeBeanList.size();
    }

    public void setNoticeList(List<NoticeBean> mList) {
        synchronized (this) {
            // Only the reference swap runs under the adapter's lock; the refresh happens after the
            // lock is released. The caller's list object is kept, so a null argument makes
            // getItemCount report zero.
            mNoticeBeanList = mList;
        }
        notifyDataSetChanged();
    }

    public void addNotices(List<NoticeBean> list) {
        if (list == null) return;
        mNoticeBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
