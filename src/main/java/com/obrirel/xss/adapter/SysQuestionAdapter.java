/*
 * Feeds SysQuestionBean records to a pull-to-load RecyclerView list, one SysQuestionItemHolder per
 * record. setQuestionList replaces the backing list and addMoreQuestion appends a further page to
 * it. Both refresh the whole list, and binding reads each row by its position in that same list.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.SysQuestionBean;
import com.obrirel.xss.ui.holder.SysQuestionItemHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SysQuestionAdapter extends PullToLoadAdapter<Object> {
    private static final String TAG = "SysQuestionAdapter";

    /**
     * Holds the rows that binding and both item counts read. setQuestionList keeps the caller's
     * list object itself, so later addMoreQuestion calls append into that object.
     */
    private List<SysQuestionBean> mQuestionBeanList = new ArrayList<>();

    private boolean isShowMore = false;

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return SysQuestionItemHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SysQuestionItemHolder itemHolder = (SysQuestionItemHolder) holder;
        SysQuestionBean question = getQuestionItem(position);
        itemHolder.setData(question);
    }

    private SysQuestionBean getQuestionItem(int position) {
        if (mQuestionBeanList != null) {
            return mQuestionBeanList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // When setQuestionList was given null, the list shows no rows.
        if (mQuestionBeanList == null) {
            return 0;
        }
        return mQuestionBeanList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mQuestionBeanList.size();
    }

    public void setQuestionList(List<SysQuestionBean> questionList) {
        // Only the reference swap runs under the adapter's own lock. The refresh runs after the
        // lock is released.
        synchronized (this) {
            mQuestionBeanList = questionList;
        }
        notifyDataSetChanged();
    }

    public void addMoreQuestion(List<SysQuestionBean> list) {
        // A null page is ignored and triggers no refresh.
        if (list == null) {
            return;
        }
        mQuestionBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
