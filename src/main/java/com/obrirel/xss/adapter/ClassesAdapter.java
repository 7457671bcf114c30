/*
 * Builds a sectioned class list for a pull-to-load RecyclerView: a created section and a joined
 * section, each made of a title row followed by its ClassBean rows. getItemViewType maps a flat
 * position to one of four row kinds, and view creation, binding and getItem all switch on that
 * kind. setDatas replaces both lists at once and redraws everything.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.holder.ClassItemHolder;
import com.obrirel.xss.ui.holder.ClassTitleHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/***
 * 班级列表adapter
 */
public class ClassesAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "ClassesAdapter";

    /**
     * The two title kinds share ClassTitleHolder and the two item kinds share ClassItemHolder.
     * Item kinds differ in which list they read and in the flag passed to setData: 1 for created
     * and 0 for joined.
     */
    private static final int CLASS_CREATE_TITLE = 0;
    private static final int CLASS_CREATE_ITEM = 1;
    private static final int CLASS_JOIN_TITLE = 2;
    private static final int CLASS_JOIN_ITEM = 3;

    private List<ClassBean> mCreateList = null;
    private List<ClassBean> mJoinList = null;


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        PullToLoadViewHolder holder = null;
        switch (viewType) {
            case CLASS_CREATE_TITLE:
            case CLASS_JOIN_TITLE:
                holder = ClassTitleHolder.build(parent);
                break;
            case CLASS_CREATE_ITEM:
                holder = ClassItemHolder.build(parent);
                break;
            case CLASS_JOIN_ITEM:
                holder = ClassItemHolder.build(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case CLASS_CREATE_TITLE:
            case CLASS_JOIN_TITLE:
                ClassTitleHolder classTitleHolder = (ClassTitleHolder) holder;
                classTitleHolder.setData((String) getItem(position));
                break;

            case CLASS_CREATE_ITEM:
                ClassItemHolder holder1 = (ClassItemHolder) holder;
                holder1.setData((ClassBean) getItem(position), 1);
                break;

            case CLASS_JOIN_ITEM:
                ClassItemHolder holder2 = (ClassItemHolder) holder;
                holder2.setData((ClassBean) getItem(position), 0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return getCreateListCount() + getJoinListCount();
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    /**
     * A section counts its list size plus one title row. It counts nothing when its list is null
     * or empty, so an empty section shows no title either.
     */
    private int getCreateListCount() {
        if (mCreateList == null || mCreateList.size() <= 0) {
            return 0;
        } else {
            return mCreateList.size() + 1;
        }
    }

    private int getJoinListCount() {
        if (mJoinList == null || mJoinList.size() <= 0) {
            return 0;
        } else {
            return mJoinList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getCreateListCount()) {
            if (position == 0)
                return CLASS_CREATE_TITLE;
            else
                return CLASS_CREATE_ITEM;
        } else {
            if (position == getCreateListCount())
                return CLASS_JOIN_TITLE;
            else
                return CLASS_JOIN_ITEM;
        }
    }

    @Override
    public Object getItem(int position) {
        int type = getItemViewType(position);
        switch (type) {
            case CLASS_CREATE_TITLE:
                // Title rows return one of two fixed heading strings, which onBindViewHolder casts
                // to String.
                return "我创建的班级";
            case CLASS_CREATE_ITEM:
                return mCreateList.get(position - 1);
            case CLASS_JOIN_TITLE:
                return "我加入的班级";
            case CLASS_JOIN_ITEM:
                // Skips the joined title and the whole created section. In the example above,
                // position 4 gives 4 - 1 - 3 = index 0.
                return mJoinList.get(position - 1 - getCreateListCount());
        }
        return null;
    }


    public void setDatas(List<ClassBean> createList, List<ClassBean> joinList) {
        mCreateList = createList;
        mJoinList = joinList;
        notifyDataSetChanged();
    }
}
