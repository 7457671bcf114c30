/*
 * Shows the user's collected items (CollectBean) page by page in a PullToLoadView, asks MyLogic
 * for each page, and receives results through the IMyCollectedCallback methods. Two fields carry
 * the paging state between requests and results. mPageIndex is the page to request, and mIsFirst
 * says whether a result replaces the list or is appended to it. Refresh and retry reset both to
 * page 1 with replace. Load-more turns replace off and advances the page after a 100 ms delay.
 * initView must run after the views are bound, because it configures them and issues the first
 * request.
 */
package com.obrirel.xss.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.MyCollectedAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.CollectBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class MyCollectedFragment extends BaseFragment implements IMyCallback.IMyCollectedCallback{

    private static final String TAG = "MyCollectedFragment";
    /**
     * Bound by ButterKnife in onCreateView; null until then.
     */
    @BindView(R.id.tv_bar_title) TextView mBarTitle;


    @BindView(R.id.pullToLoadView) PullToLoadView mPullToLoadView;

    private View mRootView;

    private MyCollectedAdapter mMyCollectedAdapter;
    private MyLogic mMyLogic;

    private LinearLayoutManager layoutManager;
    /**
     * true means the next result replaces the adapter's list; false means it is appended.
     */
    private boolean mIsFirst = true;
    /**
     * One-based page number sent with each request: 1 on refresh or retry, and incremented by one
     * on each load-more.
     */
    private int mPageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_collected, container, false);
        // Binding must come before setText and initView, because both use the @BindView fields.
        ButterKnife.bind(this, mRootView);
        mBarTitle.setText("我的收藏");
        initView();
        return mRootView;
    }

    private void initView() {
        // Obtained before any listener or request below uses it.
        mMyLogic = getLogic(MyLogic.class);
        mMyCollectedAdapter = new MyCollectedAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.setAdapter(mMyCollectedAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        // Puts the view into its first-load, loading state before the initial request at the end
        // of this method.
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler resets the page to 1 but sends the current mIsFirst unchanged.
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                mMyLogic.getMyCollectedData(mIsFirst,mPageIndex);
            }
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // Handler bound to the calling thread's looper. The page is advanced inside the
                // runnable, so if pages 1 and 2 are loaded, mPageIndex goes from 2 to 3 and the
                // request is (false, 3) about 100 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFirst = false;
                        mPageIndex = mPageIndex + 1;
                        mMyLogic.getMyCollectedData(mIsFirst,mPageIndex);
                    }
                },100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                // Back to the first page with replace, so a successful result overwrites the list
                // instead of appending to it.
                mIsFirst = true;
                mPageIndex = 1;
                mMyLogic.getMyCollectedData(mIsFirst,mPageIndex);
            }
        });


        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mIsFirst = true;
                mPageIndex = 1;
                mMyLogic.getMyCollectedData(mIsFirst,mPageIndex);
            }
        });
        // Initial load: page 1, replacing whatever the adapter holds.
        mIsFirst = true;
        mPageIndex = 1;
        mMyLogic.getMyCollectedData(mIsFirst,mPageIndex);
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View view) {
        // Only rl_back is handled; it finishes the host activity.
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCollectedListSuccess(List<CollectBean> data, boolean isFirst,
            boolean hasMore) {
        Log.d(TAG,"获取收藏数据成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        // The hasMore value from the callback decides whether load-more stays available. The
        // isFirst value lets the view know whether this was a first page.
        mPullToLoadView.setMore(isFirst, hasMore);
        // Syncs the local flag with what the logic reported for this result.
        mIsFirst = isFirst;
        if (isFirst) {
            mMyCollectedAdapter.setCollectedList(data);
        } else {
            mMyCollectedAdapter.addCollectedList(data);
        }
    }

    @Override
    public void onCollectedListFail(String msg) {
        // The msg argument is not shown; a fixed text is displayed, and the view is switched to
        // its error state.
        ToastHelper.toastLongMessage("获取收藏数据失败");
        Log.d(TAG,"获取收藏数据失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }
}
