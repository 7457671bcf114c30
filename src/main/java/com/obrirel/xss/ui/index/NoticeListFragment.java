/*
 * Shows a paged list of notices inside a PullToLoadView, requesting pages from IndexLogic and
 * receiving the results through the IndexCallback.onNoticeListCallback methods. mPageIndex is
 * shared by every path. Refresh and retry reset it to 1 and call queryNoticeList. Load-more
 * increments it and calls queryMoreNoticeList after a 100 ms delay. On success the widget is
 * completed and the adapter content is replaced or appended according to isRefresh. On failure a
 * toast is shown and the page is rolled back, or the list is emptied.
 */
package com.obrirel.xss.ui.index;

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
import com.obrirel.xss.adapter.IndexListAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.IndexLogic;
import com.obrirel.xss.logic.callback.IndexCallback;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class NoticeListFragment extends BaseFragment implements IndexCallback.onNoticeListCallback {
    /**
     * Log TAG
     */
    private static final String TAG = NoticeListFragment.class.getSimpleName();

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    private View mRootView;

    private IndexListAdapter mHomeListAdapter;
    private IndexLogic mIndexLogic;

    private LinearLayoutManager layoutManager;

    /**
     * Sent unchanged as the first argument of both IndexLogic queries; InfoListFragment sends 1.
     */
    private int mType = 2;
    /**
     * One-based page number of the most recent request; the fail callback may step it back.
     */
    private int mPageIndex = 1;
    /**
     * Sent with every query, so each page asks for at most 20 items.
     */
    private int mPageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_notice_list, container, false);
        // Must precede initView, which uses the bound title and list widgets.
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        mBarTitle.setText("通知");
        mIndexLogic = getLogic(IndexLogic.class);
        // The adapter is built with argument 1 here, while the info screen passes 2.
        mHomeListAdapter = new IndexListAdapter(1);
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(18));
        mPullToLoadView.setAdapter(mHomeListAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        // Loading is switched on before the first query; only onNoticeListSuccess or
        // onNoticeListFail switches it off.
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        //重新加载RecycleView的数据
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryNoticeList();
            }
        });

        /**
         * 下拉刷新或上拉加载
         */
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // Posts to the calling thread's looper after 100 ms. Example: with page 1 shown,
                // load-more sets mPageIndex to 2 and requests page 2 with size 20.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多
                        mPageIndex = mPageIndex + 1;
                        queryMoreNoticeList();
                    }
                }, 100);
            }
            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryNoticeList();
            }
        });
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryNoticeList();
            }
        });
        // Sends the current mPageIndex without resetting it: this is 1 on a new fragment, but a
        // recreated view reuses whatever index the fragment still holds.
        queryNoticeList();
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Back closes the whole hosting activity.
                getActivity().finish();
                break;
        }
    }

    //点击列表项
    @Override
    public void onClickItem(NoticeBean bean) {

    }

    /**
     * onNoticeListCallBack
     * @param notices
     * @param isRefresh
     */
    @Override
    public void onNoticeListSuccess(List<NoticeBean> notices,boolean isRefresh,boolean hasMore) {
        Log.d(TAG,"获取通知成功");
        mPullToLoadView.setLoading(false);
        // Here the widget is completed before setMore receives isRefresh and hasMore; both calls
        // run before the adapter changes.
        mPullToLoadView.setComplete();
        mPullToLoadView.setMore(isRefresh,hasMore);
        // A refresh replaces the list and any other success appends to it; notices goes to the
        // adapter without a null check.
        if (isRefresh) {
            mHomeListAdapter.setNoticeList(notices);
        }else{
            //追加
            mHomeListAdapter.addNotices(notices);
        }
    }

    /**
     * onNoticeListFail
     * @param errorCode
     */
    @Override
    public void onNoticeListFail(int errorCode) {
        // The toast appears on every failure; the list is emptied only when the failed call was a
        // first-page query, and a failed load-more steps the page back.
        ToastHelper.toastLongMessage("获取通知失败");
        Log.d(TAG,"获取通知失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
        if (mPageIndex > 1) {
            // Example: a failed request for page 4 leaves mPageIndex at 3, so the next load-more
            // asks for page 4 again.
            mPageIndex = mPageIndex - 1;
        } else {
            mHomeListAdapter.setNoticeList(null);
        }
    }

    /**
     * 查询通知列表
     */
    private void queryNoticeList() {
        Log.d(TAG,"queryNoticeList");
        // Used for page-1 loads (first load, refresh and retry); load-more goes through
        // queryMoreNoticeList instead.
        mIndexLogic.queryNoticeList(mType,mPageIndex,mPageSize);
    }
    /**
     * 查询更多通知列表
     */
    private void queryMoreNoticeList() {
        Log.d(TAG,"queryMoreNoticeList");
        // Receives the index that onLoadMore has already incremented.
        mIndexLogic.queryMoreNoticeList(mType,mPageIndex,mPageSize);
    }

}
