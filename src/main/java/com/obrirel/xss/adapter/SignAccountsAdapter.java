/*
 * Feeds a pull-to-load RecyclerView with AccountsBean rows, each bound through an
 * AccountSignedHolder built in onCreateChildViewHolder. The adapter owns its list and never swaps
 * it out: setStuData clears and refills it and addStuData appends a page, and both end with
 * notifyDataSetChanged so every visible row is rebound. getItemCount and getAdapterItemCount both
 * report the size of that one list.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.ui.holder.AccountSignedHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SignAccountsAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "SignAccountsAdapter";

    /**
     * Only cleared and refilled in this class, never reassigned, so it stays non-null and the null
     * checks below never take their null branch.
     */
    private List<AccountsBean> mAccountsList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return AccountSignedHolder.build(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AccountSignedHolder) holder).setData(getAccountsItem(position));
    }

    private AccountsBean getAccountsItem(int position) {
        if (mAccountsList != null) {
            return mAccountsList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mAccountsList == null) {
            return 0;
        }
        return mAccountsList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mAccountsList.size();
    }


    /**
     * Clear and addAll run together under the adapter's monitor. If data is null, clear has
     * already run when addAll throws; the exception is caught and printed and notifyDataSetChanged
     * is skipped.
     */
    public void setStuData(List<AccountsBean> data) {
        try {
            synchronized (this) {
                mAccountsList.clear();
                mAccountsList.addAll(data);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty page returns early without notifying, so a last empty page costs no redraw.
     */
    public void addStuData(List<AccountsBean> data) {
        if (data == null) {
            return;
        }
        try {

            if (data.size() == 0) {
                return;
            }
            mAccountsList.addAll(data);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置选中 效果
     */
    public void setSelected(AccountsBean st) {
        try {
            for (AccountsBean stu : mAccountsList) {

            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
