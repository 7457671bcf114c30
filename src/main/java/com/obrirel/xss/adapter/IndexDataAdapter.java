/*
 * Feeds one RecyclerView with up to three sections (notices, news items and activities), each led
 * by a title row. setDatas stores the three lists and refreshes. getItemCount, getItemViewType and
 * getItem all work from the same per-section counts, so a section whose list is null or empty
 * disappears together with its title. onBindViewHolder casts the object getItem returns to the
 * bean or title string that the view type implies.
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
import com.obrirel.xss.ui.holder.TitleHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

/**
 * 功能: 首页专用的adapter，因为有三种item类型
 */

public class IndexDataAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = IndexDataAdapter.class.getSimpleName();

    private List<NoticeBean> noticeEntityList = null;
    private List<InfoBean> infoEntityList = null;
    private List<ActsBean> actsEntityList = null;

    /**
     * 1.Title的ID由低到高排序
     * 2.SchoolNotice和SchoolInfo由低到高排序
     * 3.同样类型的ID不能相同
     */
    private static final int NOTICE_TITLE = 0;//通知title
    private static final int NOTICE = 1;//校园通知
    private static final int INFO_TITLE = 2;//学校资讯title
    private static final int INFO = 3;//学校资讯
    private static final int ACTS_TITLE = 4;//活动title
    private static final int ACTS = 5;//活动item

    private OnItemClickListener onClickListener;

    /**
     * The three title types share TitleHolder. getItemViewType yields only the six constants, so
     * the trailing null is not reached through this adapter's own view types.
     */
    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NOTICE_TITLE:
                return TitleHolder.build(parent);
            case NOTICE:
                return SchoolNoticeHolder.build(parent);
            case INFO_TITLE:
                return TitleHolder.build(parent);
            case INFO:
                return InfoHolder.build(parent);
            case ACTS_TITLE:
                return TitleHolder.build(parent);
            case ACTS:
                return ActsHolder.build(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Title rows get their section index (0, 1 or 2) and a flag. For info and activities the
        // flag tests that the section is non-empty, which holds whenever that title row exists.
        switch (viewType) {
            case NOTICE_TITLE:
                ((TitleHolder) viewHolder).setData((String) getItem(position), 0, false);
                break;
            case NOTICE:
                ((SchoolNoticeHolder) viewHolder).setData((NoticeBean) getItem(position));
                break;
            case INFO_TITLE:
                ((TitleHolder) viewHolder).setData((String) getItem(position), 1, (getInfoListCount() > 0));
                break;
            case INFO:
               ((InfoHolder) viewHolder).setData((InfoBean) getItem(position));
                break;
            case ACTS_TITLE:
                ((TitleHolder) viewHolder).setData((String) getItem(position), 2, (getActsListCount() > 0));
                break;
            case ACTS:
                ((ActsHolder) viewHolder).setData((ActsBean) getItem(position));
                break;
        }
    }

    public interface OnItemClickListener {
        void onClick();
    }

    @Override
    public int getItemCount() {
        return getNoticeListCount() + getInfoListCount() + getActsListCount();
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    /**
     * Rows in the notice section are the list size plus one for its title, or 0 when the list is
     * null or empty, so a title never stands alone; e.g. 2 notices give 3 rows.
     */
    private int getNoticeListCount() {
        return (null == noticeEntityList || noticeEntityList.size() <= 0) ? 0 : (noticeEntityList.size() + 1);
    }

    private int getInfoListCount() {
        return (null == infoEntityList || infoEntityList.size() <= 0) ? 0 : (infoEntityList.size() + 1);
    }

    private int getActsListCount() {
        return (null == actsEntityList || actsEntityList.size() <= 0) ? 0 : (actsEntityList.size() + 1);
    }

    /**
     * Walks the sections in order using cumulative counts. With 2 notices, 3 infos and 1 activity
     * the counts are 3, 4 and 2: position 0 is NOTICE_TITLE, 1-2 NOTICE, 3 INFO_TITLE, 4-6 INFO, 7
     * ACTS_TITLE, 8 ACTS. With no notices, position 0 equals the notice count 0 and becomes
     * INFO_TITLE.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 1.第一个数据逻辑判断
         */
        if (position < getNoticeListCount()) {
            return (position == 0) ? NOTICE_TITLE : NOTICE;
        }

        /**
         * 2.第二个数据逻辑判断
         */
        if (position < (getNoticeListCount() + getInfoListCount())) {
            return (position == getNoticeListCount()) ? INFO_TITLE : INFO;
        }
        return (position == (getNoticeListCount() + getInfoListCount())) ? ACTS_TITLE : ACTS;
    }

    /**
     * Turns a position back into a list index by subtracting the rows before it: the earlier
     * sections and this section's own title. In the example above, position 5 gives info index
     * 5-1-3 = 1 and position 8 gives activity index 8-1-3-4 = 0.
     */
    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case NOTICE_TITLE:
                return "通知";
            case NOTICE:
                return noticeEntityList.get(position - 1);
            case INFO_TITLE:
                return "资讯";
            case INFO:
                return infoEntityList.get(position - 1 - getNoticeListCount());
            case ACTS_TITLE:
                return "活动";
            case ACTS:
                return actsEntityList.get(position - 1 - getNoticeListCount() - getInfoListCount());
        }
        return null;
    }

    /**
     * Any list may be null or empty. A full notifyDataSetChanged is used because every section
     * boundary may shift.
     */
    public void setDatas(List<NoticeBean> noticeList, List<InfoBean> infoList, List<ActsBean> actsList) {
        noticeEntityList = noticeList;
        infoEntityList = infoList;
        actsEntityList = actsList;
        notifyDataSetChanged();
    }
}
