/*
 * Shows the user's registered accounts in a pull-to-refresh list and handles the actions offered
 * for each account. After the view is inflated and bound, initView sets up the title bar and list
 * and issues the first MyLogic.queryAccountsList. Pull-to-refresh, the empty-layout retry and
 * onNoticeChange send the same query. Results arrive through IAccountsCallback: success clears the
 * loading state and hands the list to the adapter, and failure shows the message and marks a
 * refresh error. Sign-up and manage open other screens, while cancel and delete ask for
 * confirmation first and then call MyLogic with the account's ids.
 */
package com.obrirel.xss.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.AccountsAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 功能描述：使用账号List
 */
public class AccountsFragment extends BaseFragment implements IMyCallback.IAccountsCallback {
    private static final String TAG = "AccountsFragment";
    private View mRootView;
    private MyLogic mMyLogic;

    /**
     * The adapter is created with the fragment, not with its view, and receives each new list from
     * onAccountsSuccess.
     */
    private AccountsAdapter mAccountsAdapter = new AccountsAdapter();
    @BindView(R.id.ptv_account)
    PullToLoadView mPullToLoadView;
    @BindView(R.id.tv_bar_title)
    TextView mTvTitleBar;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Fetched in initView only while still null, so the first current user found is kept across
     * later initView calls.
     */
    private XssUserInfo mUserInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come after inflation because the bound views live in mRootView. initView
        // relies on those bound fields.
        mRootView = inflater.inflate(R.layout.fragment_accounts, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    /**
     * The right-hand text, labelled as an add button in initView, opens the add-account screen.
     * Back finishes the hosting activity.
     */
    @OnClick({R.id.tv_right,R.id.rl_back})
    public void onViewClick(View view){
       switch (view.getId()){
           case R.id.rl_back:
               getActivity().finish();
               break;
           case R.id.tv_right:
               UIHelper.startAddAccountFragment(getContext());
               break;
       }
    }
    private void initView() {
        // Any exception during setup is printed, and every step after the failing one is skipped.
        try{
            mTvRight.setText("添加");
            mTvRight.setVisibility(View.VISIBLE);
            mTvTitleBar.setText("使用账号");
            loadProgressDialog = new LoadProgressDialog(getContext(), "数据加载中...", false);
            if (mUserInfo==null)
                mUserInfo= AppUtils.getCurrentUser();
            mMyLogic = getLogic(MyLogic.class);

            mPullToLoadView.getRecyclerView().setLayoutManager(createLayoutManager());
            mPullToLoadView.setAdapter(mAccountsAdapter);
            // Only onRefresh sends a query. onLoadMore just sets the loading flag, and load-more
            // is switched off further down.
            mPullToLoadView.setPullCallback(new PullCallback() {
                @Override
                public void onLoadMore() {
                    mPullToLoadView.setLoading(true);
                }

                @Override
                public void onRefresh() {
                    mPullToLoadView.setLoading(true);
                    mMyLogic.queryAccountsList();
                }
            });
            mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPullToLoadView.setLoading(true);
                    mMyLogic.queryAccountsList();
                }
            });
            // Only pull-down refresh stays enabled. setFirstLoad puts the view into its
            // initial-load state before the first query goes out.
            mPullToLoadView.isLoadMoreEnabled(false);
            mPullToLoadView.isPullEnabled(true);
            mPullToLoadView.setFirstLoad();
            mMyLogic.queryAccountsList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Rows get full width and wrap their height, overriding LinearLayoutManager's default of
     * wrapping both dimensions.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        return layoutManager;
    }

    @Override
    public void onAccountsSuccess(List<AccountsBean> accountsBeans) {
        try {
            // The loading flag is cleared and the view marked complete before the new data reaches
            // the adapter. Any exception here is swallowed without being logged.
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            mAccountsAdapter.setStuData(accountsBeans);
        }catch (Exception e){

        }
    }

    @Override
    public void onAccountsFail(String message) {
        try {
            ToastHelper.toastShortMessage(message);
            mPullToLoadView.setLoading(false);
            // setRefreshError marks the failed load. The empty layout's retry click then sends the
            // same query again.
            mPullToLoadView.setRefreshError();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNoticeChange() {
        mMyLogic.queryAccountsList();
    }


    @Override
    public void onSignUp(AccountsBean accountsBean) {
        try {
            Log.d("here",accountsBean.getNickname());
                UIHelper.startSignupFragment(getContext(),accountsBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelSignUp(AccountsBean accountsBean) {
        try {
            new ConfirmDialog.Builder()
                    .setTitle("提示")
                    .setMessage("是否确认为 " + accountsBean.getNickname() + " 取消报名？")
                    .setPositiveText("确定")
                    .setNegativeText("取消")
                    .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int which) {
                            mMyLogic.cancelSignUp(accountsBean.getId(),accountsBean.getInterest_class_id());
                        }

                        @Override
                        public void onNegativeButtonClicked(int which) {
                        }
                    })
                    .build()
                    .show(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteAccount(AccountsBean accountsBean) {
        try {
            new ConfirmDialog.Builder()
                    .setTitle("提示")
                    .setMessage("是否确定删除报名账号："+accountsBean.getNickname())
                    .setPositiveText("确定")
                    .setNegativeText("取消")
                    .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int which) {
                            mMyLogic.deleteSignAccount(accountsBean.getId(),accountsBean.getSchool_id());
                        }

                        @Override
                        public void onNegativeButtonClicked(int which) {
                        }
                    })
                    .build()
                    .show(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onManageSignUp(AccountsBean accountsBean) {
        try {
            UIHelper.startMySignupFragment(getContext(),accountsBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
