/*
 * ListView adapter base class that holds the items in an ArrayList and takes item ids from
 * positions; subclasses only supply getView.
 */
package com.obrirel.xss.base;

import java.util.ArrayList;

/**
 * ListView 通用 adapter，子类只需实现 getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    private ArrayList<T> mItems = new ArrayList<>();

    public void setItems(ArrayList<T> items) {
        // Null becomes an empty list, so getCount never fails. The caller's list is kept, not
        // copied, so its later changes show after the next notify.
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are inserted or removed.
        return position;
    }
}
