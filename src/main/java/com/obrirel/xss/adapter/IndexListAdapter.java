/*
 * Backs one long list for a single home-page category, chosen once in the constructor as notices,
 * news items or activities. mType picks the list that getItemCount, getItemViewType and
 * onBindViewHolder read, so the other two lists go unused in that instance. Pages arrive through
 * the set methods, which swap in the caller's list, and the add methods, which append another page
 * to whichever list is current. Both kinds refresh the whole view.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.ActsBean;
import com.obrirel.xss.model.InfoBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.ui.holder.ActsHolder;
import com.obrirel.xss.ui.holder.InfoHolder;
import com.obrirel.xss.ui.holder.SchoolNoticeHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 首页更多列表（通知、资讯、活动）
 */

public class IndexListAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = IndexListAdapter.class.getSimpleName();

    private boolean isShowMore = false;
    private int mType = 1;
    private List<NoticeBean> mNoticeEntityList = new ArrayList<>();
    private List<InfoBean> mInfoEntityList = new ArrayList<>();
    private List<ActsBean> mActsEntityList = new ArrayList<>();

    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_INFO = 2;
    public static final int TYPE_ACTIVITIES = 3;
    /**
     * These are the row view types returned to RecyclerView. They are kept apart from the public
     * TYPE_ values, which only choose the list.
     */
    private static final int NOTICE_ITEM = 11;
    private static final int INFO_ITEM = 22;
    private static final int ACTIVITIESE_ITEM = 33;


    public IndexListAdapter(int type) {
        this.mType = type;
    }

    /**
     * Every row gets the same view type because mType alone decides it and position is ignored.
     * E.g. an adapter built with TYPE_INFO (2) reports INFO_ITEM (22) for all rows, and
     * onCreateChildViewHolder then builds an InfoHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(mType == TYPE_NOTICE) {
            return NOTICE_ITEM;
        }else if(mType == TYPE_INFO) {
            return INFO_ITEM;
        }else if(mType == TYPE_ACTIVITIES) {
            return ACTIVITIESE_ITEM;
        }else {
            return NOTICE_ITEM;
        }
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == NOTICE_ITEM) {
            return SchoolNoticeHolder.build(parent);
        }else if(viewType == INFO_ITEM) {
            return InfoHolder.build(parent);
        }else if(viewType == ACTIVITIESE_ITEM) {
            return ActsHolder.build(parent);
        }

        // getItemViewType returns only the three item types, so this fallback is not reached from
        // this adapter.
        return SchoolNoticeHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The row index is used directly as the list index, since this list has no title rows.
        int viewType = getItemViewType(position);
        if(viewType == NOTICE_ITEM) {
            ((SchoolNoticeHolder) viewHolder).setData(getNoticeItem(position));
        }else if(viewType == INFO_ITEM) {
            ((InfoHolder) viewHolder).setData(getInfoItem(position));
        }else if(viewType == ACTIVITIESE_ITEM) {
            ((ActsHolder) viewHolder).setData(getActsItem(position));
        }
    }

    /**
     * Returns null only when the list reference is null. An index past the end still throws from
     * List.get.
     */
    private NoticeBean getNoticeItem(int index) {
        if(mNoticeEntityList != null) {
            return mNoticeEntityList.get(index);
        }else {
            return null;
        }
    }

    private InfoBean getInfoItem(int index) {
        if(mInfoEntityList != null) {
            return mInfoEntityList.get(index);
        }else {
            return null;
        }
    }

    private ActsBean getActsItem(int index) {
        if(mActsEntityList != null) {
            return mActsEntityList.get(index);
        }else {
            return null;
        }
    }

    /**
     * Counts only the list chosen by mType; a null list counts as 0 rows.
     */
    @Override
    public int getItemCount() {
        if(mType == TYPE_NOTICE) {
            if(mNoticeEntityList == null) {
                return 0;
            }
            return mNoticeEntityList.size();
        }else if(mType == TYPE_INFO) {
            if(mInfoEntityList == null) {
                return 0;
            }
            return mInfoEntityList.size();
        }else if(mType == TYPE_ACTIVITIES) {
            if(mActsEntityList == null) {
                return 0;
            }
            return mActsEntityList.size();
        }else {
            if(mActsEntityList == null) {
                return 0;
            }
            return mActsEntityList.size();
        }
    }

    @Override
    public int getAdapterItemCount() {
        if(mType == TYPE_NOTICE) {
            return mNoticeEntityList.size();
        }else if(mType == TYPE_INFO) {
            return mInfoEntityList.size();
        }else if(mType == TYPE_ACTIVITIES) {
            return mActsEntityList.size();
        }else {
            return mActsEntityList.size();
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so later addNotices calls grow that same list
     * object. Only the assignment runs inside the adapter's monitor; the refresh happens after the
     * monitor is released.
     */
    public void setNoticeList(List<NoticeBean> list) {
        synchronized (this) {
            mNoticeEntityList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored. Otherwise the page goes after the existing rows and the whole list
     * is redrawn.
     */
    public void addNotices(List<NoticeBean> list) {
        if(list == null) {
            return;
        }
        mNoticeEntityList.addAll(list);

        notifyDataSetChanged();
    }

    public void setInfoList(List<InfoBean> list) {
        synchronized (this) {
            mInfoEntityList = list;
        }
        notifyDataSetChanged();
    }

    public void addInfos(List<InfoBean> list) {
        if(list == null) {
            return;
        }
        mInfoEntityList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * As with setNoticeList, the activity list is kept by reference.
     */
    public void setActsList(List<ActsBean> list) {
        synchronized (this) {
            mActsEntityList = list;
        }
        notifyDataSetChanged();
    }

    public void addActs(List<ActsBean> list) {
        if(list == null) {
            return;
        }
        mActsEntityList.addAll(list);

        notifyDataSetChanged();
    }
}
