/*
 * Lists the students signed up for one interest class, page by page, and lets the user cancel a
 * student's sign-up. The class comes from the hosting activity's INTEREST_CLASS_BEAN intent extra.
 * MyLogic runs the queries and answers through the ISignAccountsCallback methods here, while
 * onDestroy starts a cancel after confirmation. mPageIndex records the last page loaded: a refresh
 * resets it to 1, load-more asks for the next page, and only a successful load-more advances it.
 * onNoticeChange reloads the list from the first page.
 */
package com.obrirel.xss.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.SignAccountsAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 管理报名：老师查看兴趣班的报名学生，可取消某个学生的报名。
 */
public class SignUpAccountsFragment extends BaseFragment implements IMyCallback.ISignAccountsCallback,
        IMyCallback.IAccountsCallback {

    private View mRootView;
    private PullToLoadView mPullToLoadView;
    private SignAccountsAdapter mSignAccountsAdapter;
    private MyLogic mMyLogic;
    private ClassSingUpBean mClassSingUpBean;
    /**
     * Last page already shown; it starts at 1 and returns to 1 on each full reload.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every query, for both the first page and load-more.
     */
    private int mPageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_signup_accounts, container, false);
        // The class is read from the activity's intent. Without that extra, the header title stays
        // unset and every query is skipped.
        Intent intent = getActivity().getIntent();
        mClassSingUpBean = (ClassSingUpBean) intent.getSerializableExtra("INTEREST_CLASS_BEAN");

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText("报名学生");
        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        if (mClassSingUpBean != null) {
            // Same joining as the list row: the non-empty year, season and name are placed side by
            // side with nothing between them.
            String title = "";
            if (!TextUtils.isEmpty(mClassSingUpBean.getYear())) {
                title += mClassSingUpBean.getYear();
            }
            if (!TextUtils.isEmpty(mClassSingUpBean.getSeason())) {
                title += mClassSingUpBean.getSeason();
            }
            if (!TextUtils.isEmpty(mClassSingUpBean.getInterest_class_name())) {
                title += mClassSingUpBean.getInterest_class_name();
            }
            ((TextView) mRootView.findViewById(R.id.tv_class_name)).setText(title);
        }
        // mMyLogic must be set before initView, because initView sends the first query at once.
        mMyLogic = getLogic(MyLogic.class);
        initView();
        return mRootView;
    }

    private void initView() {
        mPullToLoadView = mRootView.findViewById(R.id.pullToLoadView);
        mSignAccountsAdapter = new SignAccountsAdapter();
        mPullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        mPullToLoadView.setAdapter(mSignAccountsAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        // Puts the view into its first-load, loading state until the first callback arrives.
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        mPullToLoadView.getEmptyLayout().setOnRetryClick(v -> {
            mPullToLoadView.setLoading(true);
            queryStuList();
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Without a class there is no class id to query, so no request is sent.
                if (mClassSingUpBean == null) {
                    return;
                }
                mPullToLoadView.setLoading(true);
                // Requests the page after the last one loaded, with isRefresh false so the reply
                // is appended. mPageIndex moves only on success. For example, after page 1 this
                // asks for page 2, and after a failure the next attempt asks for page 2 again.
                mMyLogic.querySignUpStuList(mClassSingUpBean.getInterest_class_id(), mPageIndex + 1, mPageSize, false);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                queryStuList();
            }
        });
        queryStuList();
    }

    private void queryStuList() {
        // With no class, the loading indicator is stopped and marked complete so the view does not
        // stay busy, and no request is made.
        if (mClassSingUpBean == null) {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            return;
        }
        // Reset before the request so a later load-more counts from page 1. The true flag marks
        // the reply as a refresh.
        mPageIndex = 1;
        mMyLogic.querySignUpStuList(mClassSingUpBean.getInterest_class_id(), mPageIndex, mPageSize, true);
    }

    @Override
    public void onSignAccountsSuccess(List<AccountsBean> list, boolean isRefresh, boolean isCanLoadMore) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        // Passes on to the view whether this reply was a refresh and whether more pages can be
        // loaded.
        mPullToLoadView.setMore(isRefresh, isCanLoadMore);
        if (isRefresh) {
            // A refresh replaces the adapter's students. A null or empty list also sets the
            // empty-layout message.
            mSignAccountsAdapter.setStuData(list);
            if (list == null || list.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无报名学生");
            }
        } else {
            // The only place the page counter advances, once a load-more reply has actually
            // arrived.
            mPageIndex = mPageIndex + 1;
            mSignAccountsAdapter.addStuData(list);
        }
    }

    @Override
    public void onSignAccountsFail(String message) {
        ToastHelper.toastLongMessage(message);
        mPullToLoadView.setLoading(false);
        // Failures of both the first load and load-more end here, and mPageIndex is left
        // unchanged.
        mPullToLoadView.setRefreshError();
    }

    /**
     * 行上的“取消报名”：确认后把该学生账号退出本兴趣班。
     */
    @Override
    public void onDestroy(AccountsBean accountsBean) {
        // Both are needed, because the cancel call takes the student's id and the class id.
        if (accountsBean == null || mClassSingUpBean == null) {
            return;
        }
        new ConfirmDialog.Builder()
                .setTitle("提示")
                .setMessage("是否确认取消" + accountsBean.getNickname() + "的报名？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // The adapter is not edited here; the list changes only through a later
                        // reload.
                        mMyLogic.cancelSignUp(accountsBean.getId(), mClassSingUpBean.getInterest_class_id());
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                })
                .build()
                .show(getActivity());
    }

    // 取消报名成功后 MyLogic 发 onNoticeChange：重新加载名单
    @Override
    public void onNoticeChange() {
        queryStuList();
    }

    /**
     * This and the callbacks below it have empty bodies in this fragment.
     */
    @Override
    public void onAccountsSuccess(List<AccountsBean> data) {
    }

    @Override
    public void onAccountsFail(String msg) {
    }

    @Override
    public void onDeleteAccount(AccountsBean accountsBean) {
    }

    @Override
    public void onSignUp(AccountsBean accountsBean) {
    }

    @Override
    public void onCancelSignUp(AccountsBean accountsBean) {
    }

    @Override
    public void onManageSignUp(AccountsBean accountsBean) {
    }
}
