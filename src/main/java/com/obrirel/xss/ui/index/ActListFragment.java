/*
 * Shows the activity list as pages of 20 in a PullToLoadView. initView() sets up the view and asks
 * IndexLogic for page 1. Pull-to-refresh and the empty-state retry both reset mPageIndex to 1 and
 * call queryActsList(), while load more raises mPageIndex and calls queryMoreActsList(). Results
 * arrive through the IndexCallback.onActListCallback methods: onActListSuccess() replaces or
 * appends rows according to isRefresh, and onActListFail() rolls the page counter back. mPageIndex
 * is the shared state that ties each request to the page it fetched.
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
import com.obrirel.xss.model.ActsBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class ActListFragment extends BaseFragment implements IndexCallback.onActListCallback {

    private static final String TAG = "ActListFragment";

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    private IndexLogic mIndexLogic;

    private View mRootView;

    private IndexListAdapter mIndexListAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * 活动列表类型
     */
    private int mType = 3;
    /**
     * 1-based page number sent with each request. Refresh and retry set it to 1, and each load
     * more adds one.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_act_list, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView(){

        mBarTitle.setText("活动");

        mIndexLogic = getLogic(IndexLogic.class);
        // The adapter is built with 3, the same value as mType.
        mIndexListAdapter = new IndexListAdapter(3);

        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);

        mPullToLoadView.setAdapter(mIndexListAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        // Retry from the empty layout starts over at page 1, like a refresh.
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryActsList();
            }
        });

        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);

                // The page counter is raised inside the delayed task, 100 ms after the load-more
                // gesture, so it changes only when the request goes out. For example, starting
                // from page 1, the task asks for page 2 with a page size of 20.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex ++;
                        queryMoreActsList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                // A refresh discards the page count and reloads from page 1.
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryActsList();
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToLoadView.setLoading(true);
                mPageIndex = 1;
                queryActsList();
            }
        });

        // First load, issued after every listener is in place.
        queryActsList();
    }

    @OnClick(R.id.rl_back)
    public void onViewClick(View view) {
        if(view.getId() == R.id.rl_back){
            getActivity().finish();
        }
    }

    @Override
    public void onActListSuccess(List<ActsBean> list, boolean isRefresh, boolean isLast) {
        Log.d(TAG, "获取活动成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        mPullToLoadView.setMore(isRefresh, isLast);

        // A refresh result replaces the adapter's list; any other result is appended after the
        // rows already shown.
        if(isRefresh){
            mIndexListAdapter.setActsList(list);
        } else {
            mIndexListAdapter.addActs(list);
        }
    }

    /**
     * A failed first page clears the shown list with setActsList(null). A failed load more keeps
     * the shown list and steps mPageIndex back so the same page is requested again.
     */
    @Override
    public void onActListFail(int code) {
        ToastHelper.toastLongMessage("获取活动失败");
        Log.d(TAG, "获取活动失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
        if (mPageIndex > 1) {
            mPageIndex--;
        } else {
            mIndexListAdapter.setActsList(null);
        }
    }

    @Override
    public void onClickItem(ActsBean actsBean) {

    }

    /**
     * Requests the page in mPageIndex. It serves the first load, refresh and retry, which all set
     * the page to 1 beforehand.
     */
    private void queryActsList(){
        Log.d(TAG, "queryActsList");
        mIndexLogic.queryActsList(mType, mPageIndex, mPageSize);
    }

    /**
     * Takes the same arguments as queryActsList() but goes through IndexLogic's load-more request.
     * Only the delayed load-more task calls it.
     */
    private void queryMoreActsList(){
        Log.d(TAG, "queryActsList");
        mIndexLogic.queryMoreActsList(mType, mPageIndex, mPageSize);
    }
}
