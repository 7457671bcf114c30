/*
 * Shows a paged list of system notices in a pull-to-load view. Refresh, retry and load-more call
 * two query methods that ask MyLogic for a page, and MyLogic answers through the
 * ISysNoticeCallback methods below. mPageIndex is the shared state: a first-page query resets it
 * to 1, and a load-more raises it before the request. A failed load-more lowers it again, so the
 * next attempt asks for the same page. On success the adapter list is either replaced or extended,
 * depending on the isFristLoad flag the callback receives.
 */
package com.obrirel.xss.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.SysNoticeAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class SysNoticeFragment extends BaseFragment implements IMyCallback.ISysNoticeCallback {
	private static final String TAG = SysNoticeFragment.class.getSimpleName();

	@BindView(R.id.tv_bar_title)
	TextView mBarTitle;
	@BindView(R.id.pullToLoadView)
	PullToLoadView mPullToLoadView;

	private View mRootView;
	private LinearLayoutManager layoutManager;
	private SysNoticeAdapter mSysNoticeAdapter;
	private MyLogic mMyLogic;
	/**
	 * The first-page query starts again from page 1; each load-more asks for the next page.
	 */
	private int mPageIndex = 1;
	/**
	 * Number of notices asked for per page; it is sent unchanged with every query.
	 */
	private int mPageSize = 20;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_sys_notice, container, false);
		ButterKnife.bind(this, mRootView);
		mBarTitle.setText("系统通知");

		initView();
		return mRootView;
	}

	private void initView() {
		//获取逻辑层
		mMyLogic = getLogic(MyLogic.class);

		//初始化adapter
		mSysNoticeAdapter = new SysNoticeAdapter();

		layoutManager = new BaseLinearLayoutManager(getContext());
		mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
		mPullToLoadView.setAdapter(mSysNoticeAdapter);
		mPullToLoadView.isPullEnabled(true);
		mPullToLoadView.isLoadMoreEnabled(true);
		// Loading is switched on before the first query, so progress shows until one of the
		// callbacks switches it off.
		mPullToLoadView.setFirstLoad();
		mPullToLoadView.setLoading(true);
		mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPullToLoadView.setLoading(true);
				querySysNoticeList();
			}
		});

		//刷新事件通知
		mPullToLoadView.setPullCallback(new PullCallback() {
			@Override
			public void onLoadMore() {
				mPullToLoadView.setLoading(true);
				// The load-more query runs 100 ms later from a Handler on the current thread's
				// looper, so mPageIndex is incremented only when the delayed runnable runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						queryMoreSysNoticeList();
					}
				}, 100);
			}

			@Override
			public void onRefresh() {
				mPullToLoadView.setLoading(true);
				querySysNoticeList();
			}
		});

		//错误页面点击事件
		mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPullToLoadView.setLoading(true);
				querySysNoticeList();
			}
		});

		//查询网络获取数据
		querySysNoticeList();
	}

	@OnClick({R.id.rl_back})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				this.getActivity().finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 查询系统通知列表-成功
	 *
	 * @param sysNoticeList
	 */
	@Override
	public void onSysNoticeListSuccess(List<NoticeBean> sysNoticeList, boolean isFristLoad, boolean haveMore) {
		Log.d(TAG, "获取系统通知成功");
		mPullToLoadView.setLoading(false);
		mPullToLoadView.setComplete();
		// Passes whether this was a first page and the haveMore flag to the list view before the
		// adapter is changed.
		mPullToLoadView.setMore(isFristLoad, haveMore);
		// A first page replaces the adapter contents and later pages are appended; for example, a
		// 20-item page 2 grows a 20-item list to 40.
		if (isFristLoad) {
			mSysNoticeAdapter.setNoticeList(sysNoticeList);
		} else {
			mSysNoticeAdapter.addNotices(sysNoticeList);
		}
	}

	/**
	 * 查询系统通知列表-失败
	 *
	 * @param errMsg
	 */
	@Override
	public void onSysNoticeListFail(String errMsg) {
		ToastHelper.toastLongMessage("获取系统通知失败");
		Log.d(TAG, "获取系统通知失败");
		mPullToLoadView.setLoading(false);
		mPullToLoadView.setRefreshError();
		// A failed load-more keeps the loaded notices and steps the page index back; a failed
		// first page replaces the adapter's list with null.
		if (mPageIndex > 1) {
			// Example: if page 3 fails, the index goes back to 2, so the next load-more
			// pre-increments it and asks for page 3 again.
			mPageIndex--;
		} else {
			mSysNoticeAdapter.setNoticeList(null);
		}
	}


	private void querySysNoticeList() {
		Log.d(TAG, "queryNoticeList");
		// Resetting here means a refresh after several load-mores starts paging again from 1, and
		// the success callback then replaces the list.
		mPageIndex = 1;
		mMyLogic.querySysNoticeList(mPageIndex, mPageSize);
	}

	private void queryMoreSysNoticeList() {
		Log.d(TAG, "queryMoreNoticeList");
		// The pre-increment sends the page after the last one asked for; after page 1 this call
		// requests page 2 with a size of 20.
		mMyLogic.queryMoreSysNoticeList(++mPageIndex, mPageSize);
	}
}
