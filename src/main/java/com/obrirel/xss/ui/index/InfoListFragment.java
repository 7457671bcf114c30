/*
 * Shows a paged list of info items inside a PullToLoadView, requesting pages from IndexLogic and
 * receiving the results through the IndexCallback.onInfoListCallback methods. mPageIndex is the
 * state these paths share. Refresh, retry and the first load reset it to 1 and call queryInfoList.
 * Load-more increments it and calls queryMoreInfoList after a 100 ms delay. The success callback
 * updates the widget and then replaces or appends adapter content according to isRefresh, and the
 * fail callback either rolls the page back or empties the list.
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
import com.obrirel.xss.model.InfoBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class InfoListFragment extends BaseFragment implements IndexCallback.onInfoListCallback {
    /**
     * Log TAG
     */
    private static final String TAG = InfoListFragment.class.getSimpleName();

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    private View mRootView;

    private IndexListAdapter mHomeListAdapter;
    private IndexLogic mIndexLogic;

    private LinearLayoutManager layoutManager;

    /**
     * Sent unchanged as the first argument of both IndexLogic queries; NoticeListFragment sends 2
     * instead.
     */
    private int mType = 1;
    /**
     * One-based page number of the most recent request; every query reads it and the callbacks may
     * roll it back.
     */
    private int mPageIndex = 1;
    /**
     * Sent with every query, so each page asks for at most 20 items.
     */
    private int mPageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_info_list, container, false);
        // Must run before initView, because initView reads mBarTitle and mPullToLoadView, which
        // stay null until the binding assigns them.
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        mBarTitle.setText("资讯");
        mIndexLogic = getLogic(IndexLogic.class);
        // The adapter is built with argument 2 here, while the notice screen passes 1.
        mHomeListAdapter = new IndexListAdapter(2);
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(18));
        mPullToLoadView.setAdapter(mHomeListAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        // The widget is put into its first-load, loading state before the initial query is sent;
        // only the success or fail callback turns loading off again.
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        //重新加载RecycleView的数据
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryInfoList();
            }
        });

        /**
         * 下拉刷新或上拉加载
         */
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // The no-argument Handler posts to the calling thread's looper, so the page bump
                // and query run on that thread 100 ms later. Example: with page 1 shown, load-more
                // sets mPageIndex to 2 and requests page 2 with size 20.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多
                        mPageIndex = mPageIndex + 1;
                        queryMoreInfoList();
                    }
                }, 100);
            }
            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryInfoList();
            }
        });
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryInfoList();
            }
        });
        // Reset explicitly because fragment fields outlive a recreated view, so a leftover index
        // such as 3 would otherwise be sent as the first request.
        mPageIndex=1;
        queryInfoList();
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Back closes the whole hosting activity rather than popping only this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClickItem(InfoBean bean) {

    }

    /**
     * onInfoListCallBack
     * @param info
     * @param isRefresh
     */
    @Override
    public void onInfoListSuccess(List<InfoBean> info,boolean isRefresh,boolean hasMore) {
        Log.d(TAG,"获取资讯成功");
        // The widget state is updated before the adapter and whether or not info is null, so
        // loading always stops on success.
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setMore(isRefresh,hasMore);
        mPullToLoadView.setComplete();
        // A null list is handled only with a toast: the adapter is left untouched and mPageIndex
        // is not rolled back as it is in onInfoListFail.
        if (info != null) {
            //刷新
            if(isRefresh) {
                // A refresh replaces the whole list; any other success appends the page to the
                // items already shown.
                mHomeListAdapter.setInfoList(info);
            }else{
                //追加
                mHomeListAdapter.addInfos(info);
            }
        } else {
            ToastHelper.toastLongMessage("获取资讯失败");
        }
    }

    @Override
    public void onInfoListFail(int errorCode) {
        Log.d(TAG,"获取资讯失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
        // A failed first page clears the adapter; a failed later page keeps the items shown so far
        // and steps the page index back so the next load-more asks for it again.
        if (mPageIndex > 1) {
            // Example: a failed request for page 3 leaves mPageIndex at 2, so the next load-more
            // increments it back to 3.
            mPageIndex = mPageIndex - 1;
        } else {
            mHomeListAdapter.setInfoList(null);
        }
    }

    /**
     * 查询资讯列表
     */
    private void queryInfoList() {
        Log.d(TAG,"queryInfoList");
        // Used for page-1 loads (first load, refresh and retry); load-more goes through
        // queryMoreInfoList with the already incremented index.
        mIndexLogic.queryInfoList(mType,mPageIndex,mPageSize);
    }

    /**
     * 查询更多资讯列表
     */
    private void queryMoreInfoList() {
        Log.d(TAG,"queryMoreInfoList");
        mIndexLogic.queryMoreInfoList(mType,mPageIndex,mPageSize);
    }

}
