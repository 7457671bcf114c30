/*
 * Feeds a list of AccountsBean items to a pull-to-load RecyclerView adapter, building an
 * AccountHolder per row and binding the item at the same position. setStuData replaces the
 * contents and addStuData appends, each followed by a full refresh.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.ui.holder.AccountHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AccountsAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "AccountsAdapter";

    /**
     * Created non-null and only cleared or appended to, never reassigned, so the null checks below
     * never trigger.
     */
    private List<AccountsBean> mAccountsList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return AccountHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountHolder holder = (AccountHolder) viewHolder;
        holder.setData(getAccountsItem(position));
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
     * Copies into the existing list under a lock; a null argument makes addAll throw after the
     * clear, which is caught and printed, leaving the list empty and without a refresh.
     */
    public void setStuData(List<AccountsBean> accountsList) {
        try {
            synchronized (this) {
                mAccountsList.clear();
                mAccountsList.addAll(accountsList);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addStuData(List<AccountsBean> accountsList) {
        if (accountsList == null) {
            return;
        }
        try {
            // An empty page is ignored without a refresh.
            if (accountsList.size() == 0) return;
            mAccountsList.addAll(accountsList);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelected(AccountsBean accountsBean) {
        try {
            for (AccountsBean item : mAccountsList) {
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
