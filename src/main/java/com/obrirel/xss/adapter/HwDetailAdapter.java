package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.ui.holder.HwHeaderHolder;
import com.obrirel.xss.ui.holder.HwStuHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HwDetailAdapter extends PullToLoadAdapter<HomeworkStuBean> {


    private int mCount = 0;
    private HwHeaderHolder headerHolder;
    private HomeworkDetailBean homeworkDetailBean;
    private List<StatUserBean> mSubmitList;
    private List<StatUserBean> mUnsubmitList;

    /**
     * These values name the part of the header that was set last.
     */
    public final static int DETAIL_HEAD = 0x101;
    public final static int DETAIL_SUBMIT = 0x102;
    public final static int DETAIL_UN_SUBMIT = 0x103;

    /**
     * Records which setter ran last. The header bind applies every part that has been set.
     */
    private int updateType = DETAIL_HEAD;
    private int mSubmitCount = 0;
    private int mUnsubmitCount = 0;


    /**
     * Type 1001 builds the header from customHeaderView and keeps the holder.
     */
    @Override
    public PullToLoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1001: header view type
        if (viewType == 1001) {
            headerHolder = new HwHeaderHolder(customHeaderView);
            return headerHolder;
        } else {
            return onCreateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return HwStuHolder.build(parent);
    }

    /**
     * Item rows read homeworkDetailBean, so setHeaderInfo must be called before any student row is
     * bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // 1001: header view type, 1000: item view type
        if (type == 1001) {

            if (homeworkDetailBean != null)
                ((HwHeaderHolder) holder).setData(homeworkDetailBean);
            if (mSubmitList != null)
                ((HwHeaderHolder) holder).setStudentSubmit(mSubmitList, mSubmitCount);
            if (mUnsubmitList != null)
                ((HwHeaderHolder) holder).setStudentUnsubmit(mUnsubmitList, mUnsubmitCount);
        } else if (type == 1000) {
            ((HwStuHolder) holder).setData(getItem(position), homeworkDetailBean.getPub_id());
        }
    }


    @Override
    public void setItems(List<HomeworkStuBean> items) {
        datas = items == null ? new ArrayList<HomeworkStuBean>() : items;
        notifyDataSetChanged();
    }

    public void addItems(Collection<HomeworkStuBean> items) {
        // Example: with 10 items already present, the new ones start at position 11.
        int start = datas.size() + 1;
        datas.addAll(items);
        notifyItemRangeInserted(start, items.size());

    }

    public void setHeaderInfo(HomeworkDetailBean homeworkDetailBean) {
        this.homeworkDetailBean = homeworkDetailBean;
        updateType = DETAIL_HEAD;
        // Position 0 is the header row.
        notifyItemChanged(0);
    }

    public void setStudentSubmit(List<StatUserBean> submitList, int count) {
        mSubmitList = submitList;
        // mCount holds the count from the last call; each list also keeps its own count.
        mCount = count;
        mSubmitCount = count;
        updateType = DETAIL_SUBMIT;
        notifyItemChanged(0);
    }

    public void setStudentUnsubmit(List<StatUserBean> unsubmitList, int count) {
        mUnsubmitList = unsubmitList;
        mCount = count;
        mUnsubmitCount = count;
        updateType = DETAIL_UN_SUBMIT;
        notifyItemChanged(0);
    }
}
