/*
 * Plain holder used both for rows and for the header, plus a helper that inflates a row with the
 * list's layout params without attaching it, since RecyclerView adds item views itself.
 */
package com.obrirel.xss.widget.pulltoloadview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * PullToLoadView 列表行的 ViewHolder 基类
 */
public class PullToLoadViewHolder extends RecyclerView.ViewHolder {

    public PullToLoadViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按列表的布局参数加载一行，不直接加入 parent
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
