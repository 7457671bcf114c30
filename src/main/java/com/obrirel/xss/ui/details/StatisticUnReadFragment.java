/*
 * Shows a paged, pull-to-refresh list of statistic users for one article, fed by StatisticLogic.
 * The article id and type come from the arguments set in newInstance, and initView wires the list
 * view and fires the first query for page 1. Results return through the IArticleStatReaders
 * callbacks: onStatUnReaders replaces the adapter data for a first page or appends a later page
 * and advances mPageIndex, while onStatReaderError stops the spinner and shows the error state.
 * mPageIndex moves only when a later page actually arrives, so a failed load does not skip a page.
 */
package com.obrirel.xss.ui.details;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.StatUnReaderAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.StatisticLogic;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 文章统计未读取fragment
 */
public class StatisticUnReadFragment extends BaseFragment implements IArticleCallback.IArticleStatReaders {
    private static final String TAG = "StatisticUnReadFragment";
    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    /**
     * Values for the type argument; mReadType stays READ when no arguments are set.
     */
    public static final int READ = 0;
    public static final int UNREAD = 1;

    private View mRootView;

    private int mArticleId = 0;
    private int mReadType = READ;
    /**
     * 1-based index of the last page shown; load-more asks for mPageIndex + 1, and the count
     * changes only when that page's result arrives.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;

    private StatisticLogic mStatisticLogic;
    private StatUnReaderAdapter mUnReadAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Stores id and type under the keys "id" and "type", which onCreate reads back; fragment
     * arguments survive recreation, unlike constructor fields.
     */
    public static StatisticUnReadFragment newInstance(int id, int type) {
        StatisticUnReadFragment statisticFragment = new StatisticUnReadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay: article 0 and READ.
        if (bundle != null) {
            mArticleId = bundle.getInt("id");
            mReadType = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_statistic_read, container, false);
        // Binding must come before initView, which dereferences mPullToLoadView.
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        mStatisticLogic = getLogic(StatisticLogic.class);

        mUnReadAdapter = new StatUnReaderAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.setAdapter(mUnReadAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                // Retry asks again for the current page mPageIndex through the first-page query,
                // not for the next page.
                mStatisticLogic.queryStatReader(mArticleId, mReadType, mPageIndex, mPageSize);
            }
        });

        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // The next-page query runs 100 ms later on the calling thread's looper; mPageIndex
                // is read when the runnable runs, not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatisticLogic.queryMoreStatReader(mArticleId, mReadType, mPageIndex + 1, mPageSize);
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                // Reset before querying so that a later load-more continues from page 2.
                mPageIndex = 1;
                mStatisticLogic.queryStatReader(mArticleId, mReadType, mPageIndex, mPageSize);
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mStatisticLogic.queryStatReader(mArticleId, mReadType, mPageIndex, mPageSize);
            }
        });

        // Initial load of page 1; the spinner is already on from the setup above.
        mStatisticLogic.queryStatReader(mArticleId, mReadType, mPageIndex, mPageSize);
    }

    @Override
    public void onStatReaders(List<StatUserBean> statUsers, boolean isFrist, boolean isMoreEnd) {

    }

    /**
     * isFrist chooses between replacing the data (first page) and appending it (later page); both
     * flags also go to setMore. Example: with page 1 shown, a result with isFrist false moves
     * mPageIndex from 1 to 2, so the next load-more asks for page 3.
     */
    @Override
    public void onStatUnReaders(List<StatUserBean> statUsers, boolean isFrist, boolean isMoreEnd) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setMore(isFrist, isMoreEnd);
        mPullToLoadView.setComplete();
        if (isFrist) {
            mPageIndex = 1;
            mUnReadAdapter.setDatas(statUsers);
        } else {
            mPageIndex++;
            mUnReadAdapter.addDatas(statUsers);
        }
    }

    @Override
    public void onStatReaderError(int ret) {
        // mPageIndex is left unchanged, so the next load-more or retry asks for the same page
        // again.
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    public void updateList() {
        // Does nothing before the view is bound or while a load is running, so refreshes do not
        // overlap; otherwise it restarts from page 1.
        if (mPullToLoadView != null && !mPullToLoadView.isLoading()) {
            mPageIndex = 1;
            mStatisticLogic.queryStatReader(mArticleId, mReadType, mPageIndex, mPageSize);
        }
    }
}
