/*
 * Lists the interest classes of one school page by page and signs a chosen account up for one of
 * them. The account comes from the ACCOUNT_BEAN intent extra. It supplies the school id for the
 * queries and the account id sent with the sign-up. MyLogic loads the pages and answers through
 * the ISignUpCallback methods here. A tapped row reaches onClickHolder, which asks for
 * confirmation before calling signUpInterest. mPageIndex is the last page shown: a refresh resets
 * it to 1, and only a successful load-more raises it.
 */
package com.obrirel.xss.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClassSignUpAdapter;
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
 * 兴趣班报名：列出账号所在学校的兴趣班，点选后为该账号报名。
 */
public class SignupClassesFragment extends BaseFragment implements IMyCallback.ISignUpCallback {

    private View mRootView;
    private PullToLoadView mPullToLoadView;
    private ClassSignUpAdapter mClassSignUpAdapter;
    private MyLogic mMyLogic;
    private AccountsBean mAccountsBean;
    /**
     * School queried when the intent carries no account; otherwise it is replaced by the account's
     * school id.
     */
    private int mSchoolId = 7;
    private int mPageIndex = 1;
    private int mPageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_signup_classes, container, false);
        mAccountsBean = (AccountsBean) getActivity().getIntent().getSerializableExtra("ACCOUNT_BEAN");

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText("兴趣班报名");
        // The right-hand bar item is hidden, leaving the back button and the title.
        mRootView.findViewById(R.id.tv_right).setVisibility(View.GONE);
        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        if (mAccountsBean != null) {
            ((TextView) mRootView.findViewById(R.id.tv_school_name)).setText(mAccountsBean.getSchool_name());
            mSchoolId = mAccountsBean.getSchool_id();
        }
        // Set before initView, which sends the first query immediately.
        mMyLogic = getLogic(MyLogic.class);
        initView();
        return mRootView;
    }

    private void initView() {
        mPullToLoadView = mRootView.findViewById(R.id.pullToLoadView);
        mClassSignUpAdapter = new ClassSignUpAdapter();
        mPullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        mPullToLoadView.setAdapter(mClassSignUpAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        mPullToLoadView.getEmptyLayout().setOnRetryClick(v -> {
            mPullToLoadView.setLoading(true);
            querySignUpList();
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // Load-more uses its own MyLogic call rather than a refresh flag and asks for the
                // page after the last one loaded. For example, with pages 1 and 2 shown, it
                // requests page 3.
                mMyLogic.queryMoreSignUpList(mSchoolId, mPageIndex + 1, mPageSize);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                querySignUpList();
            }
        });
        querySignUpList();
    }

    private void querySignUpList() {
        // Resetting here means a later load-more counts again from page 1.
        mPageIndex = 1;
        mMyLogic.querySignUpList(mSchoolId, mPageIndex, mPageSize);
    }

    @Override
    public void onSignUpListSuccess(List<ClassSingUpBean> list, boolean isRefresh, boolean isCanLoadMore) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        // Passes along whether this reply was a refresh and whether more pages remain.
        mPullToLoadView.setMore(isRefresh, isCanLoadMore);
        if (isRefresh) {
            mClassSignUpAdapter.setSignUpData(list);
            if (list == null || list.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无可报名的兴趣班");
            }
        } else {
            // Reached only for load-more replies, so the counter moves only when a new page has
            // actually arrived.
            mPageIndex = mPageIndex + 1;
            mClassSignUpAdapter.addSignUpData(list);
        }
    }

    @Override
    public void onSignUpListFail(String msg) {
        ToastHelper.toastLongMessage(msg);
        mPullToLoadView.setLoading(false);
        // A failed load-more leaves mPageIndex alone, so the next attempt asks for the same page
        // again.
        mPullToLoadView.setRefreshError();
    }

    @Override
    public void onClickHolder(int position, ClassSingUpBean bean) {
        // The tap is ignored when there is no account or no class, since the sign-up needs both
        // ids.
        if (mAccountsBean == null || bean == null) {
            return;
        }
        new ConfirmDialog.Builder()
                .setTitle("报名")
                .setMessage("是否确认为" + mAccountsBean.getNickname() + "报名" + bean.getInterest_class_name() + "？")
                .setPositiveText("报名")
                .setNegativeText("取消")
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // Sends the account id with the class id. Success comes back through
                        // onSignUpSuccess.
                        mMyLogic.signUpInterest(mAccountsBean.getId(), bean.getInterest_class_id());
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                })
                .build()
                .show(getActivity());
    }

    @Override
    public void onSignUpSuccess(String msg) {
        // 账号列表已由 MyLogic 通知刷新
        ToastHelper.toastLongMessage(TextUtils.isEmpty(msg) ? "报名成功" : msg);
        // Ends the hosting activity right after showing the message.
        getActivity().finish();
    }
}
