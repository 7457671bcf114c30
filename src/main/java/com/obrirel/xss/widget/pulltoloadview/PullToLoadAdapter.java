/*
 * Base adapter that reserves position 0 for an optional header view and maps every other position
 * onto the data list. Subclasses create data rows through onCreateChildViewHolder and bind them
 * themselves, and binding also receives the header position.
 */
package com.obrirel.xss.widget.pulltoloadview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * PullToLoadView 的 adapter 基类。设置了 customHeaderView 时，位置 0 是头部（类型 1001），
 * 数据行（类型 1000）整体后移一位。
 */
public abstract class PullToLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 1000;
    public static final int TYPE_HEADER = 1001;

    protected List<T> datas = new ArrayList<>();
    protected View customHeaderView;

    public abstract PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    @Override
    public PullToLoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header type without a header view falls through to the subclass.
        if (viewType == TYPE_HEADER && customHeaderView != null) {
            return new PullToLoadViewHolder(customHeaderView);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    public void setCustomHeaderView(View headerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return customHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, because the header count is 0 or 1.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * 数据行数，不含头部
     */
    public int getAdapterItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdapterItemCount();
    }

    /**
     * position 为列表位置（含头部）
     */
    public T getItem(int position) {
        // Example: with a header, position 1 reads datas[0]; without one, position 1 reads
        // datas[1].
        return datas.get(position - getHeaderCount());
    }

    public void setItems(List<T> items) {
        // Stores the caller's list as it is, so later edits to it appear after the next notify;
        // null counts as empty.
        datas = items;
        notifyDataSetChanged();
    }
}
