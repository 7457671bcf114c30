/*
 * Drives a homework-detail RecyclerView made of one header row at position 0 followed by student
 * rows. The header wraps customHeaderView and is filled from up to three independently set parts:
 * the homework detail, the submitted students with their count, and the unsubmitted students with
 * their count. Each header setter stores its part and refreshes only position 0. setItems and
 * addItems manage the student rows held in datas.
 */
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


    private HwHeaderHolder headerHolder;
    private HomeworkDetailBean homeworkDetailBean;
    private List<StatUserBean> mSubmitList;
    private List<StatUserBean> mUnsubmitList;

    /**
     * Each list keeps its own count. The header bind applies every part that has been set.
     */
    private int mSubmitCount = 0;
    private int mUnsubmitCount = 0;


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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Student rows read pub_id from the homework detail, so setHeaderInfo must have been given
        // a non-null bean before any student row binds.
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
        // A null list becomes an empty ArrayList so addItems can still append later.
        datas = items == null ? new ArrayList<HomeworkStuBean>() : items;
        notifyDataSetChanged();
    }

    public void addItems(Collection<HomeworkStuBean> items) {
        // The header occupies position 0, so new rows start one past the current count. With 10
        // students loaded, adding 5 announces an insert at positions 11 to 15.
        int start = datas.size() + 1;
        datas.addAll(items);
        notifyItemRangeInserted(start, items.size());

    }

    public void setHeaderInfo(HomeworkDetailBean homeworkDetailBean) {
        this.homeworkDetailBean = homeworkDetailBean;
        notifyItemChanged(0);
    }

    public void setStudentSubmit(List<StatUserBean> submitList, int count) {
        mSubmitList = submitList;
        mSubmitCount = count;
        notifyItemChanged(0);
    }

    public void setStudentUnsubmit(List<StatUserBean> unsubmitList, int count) {
        mUnsubmitList = unsubmitList;
        mUnsubmitCount = count;
        notifyItemChanged(0);
    }
}
