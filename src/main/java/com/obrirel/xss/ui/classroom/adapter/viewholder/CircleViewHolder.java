/*
 * Base RecyclerView holder for feed items that records the view type, looks up the viewStub
 * placeholder in the item layout, and hands both to the subclass's initSubView during
 * construction.
 */
package com.obrirel.xss.ui.classroom.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.R;

/**
 * 动态条目的基类：条目布局里 id 为 viewStub 的 ViewStub 由子类按类型填入内容（如多图）。
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    public int viewType;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        ViewStub viewStub = itemView.findViewById(R.id.viewStub);
        // This runs inside the superclass constructor, so the subclass's field initializers have
        // not run yet when initSubView executes. viewStub is null if the layout has no such id.
        initSubView(viewType, viewStub);
    }

    public abstract void initSubView(int viewType, ViewStub viewStub);
}
