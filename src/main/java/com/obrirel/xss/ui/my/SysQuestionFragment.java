/*
 * Shows the list of common questions in a pull-to-load view, wired the same way as the notice
 * list. Refresh, retry and load-more call query methods that ask MyLogic for a page, and MyLogic
 * replies through onQuestionListSuccess or onQuestionListFail. Both query methods send mPageIndex
 * and mPageSize, and nothing in this class changes mPageIndex from 1. On success the adapter list
 * is replaced for a first load and extended otherwise. On failure the loading state is switched
 * off and a refresh error is marked, and the list is left as it was.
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
import com.obrirel.xss.adapter.SysQuestionAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.SysQuestionBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class SysQuestionFragment extends BaseFragment implements IMyCallback.IQuestionCallback {
	private static final String TAG = SysQuestionFragment.class.getSimpleName();

	@BindView(R.id.tv_bar_title)
	TextView mBarTitle;
	@BindView(R.id.pullToLoadView)
	PullToLoadView mPullToLoadView;


	private View mRootView;
	private LinearLayoutManager layoutManager;
	private MyLogic mMyLogic;
	private SysQuestionAdapter mQuestionAdapter;
	/**
	 * Request parameters: the page index keeps its starting value of 1 in this class, and each
	 * request asks for 20 items.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 20;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_sys_question, container, false);
		ButterKnife.bind(this, mRootView);
		mBarTitle.setText("常见问题");
		initView();
		return mRootView;
	}


	private void initView() {
		//获取逻辑层
		mMyLogic = getLogic(MyLogic.class);

		//初始化adapter
		mQuestionAdapter = new SysQuestionAdapter();

		layoutManager = new BaseLinearLayoutManager(getContext());
		mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
		mPullToLoadView.setAdapter(mQuestionAdapter);

		mPullToLoadView.isPullEnabled(true);
		mPullToLoadView.isLoadMoreEnabled(true);
		mPullToLoadView.setFirstLoad();
		// Loading is switched on before initView makes its first query, so progress shows until a
		// callback switches it off.
		mPullToLoadView.setLoading(true);
		mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPullToLoadView.setLoading(true);
				queryQuestionList();
			}
		});

		//刷新事件通知
		mPullToLoadView.setPullCallback(new PullCallback() {
			@Override
			public void onLoadMore() {
				mPullToLoadView.setLoading(true);
				// The load-more request runs 100 ms later from a Handler on the current thread's
				// looper, while the loading state is already on.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						queryMoreQuestionList();
					}
				}, 100);
			}

			@Override
			public void onRefresh() {
				mPullToLoadView.setLoading(true);
				queryQuestionList();
			}

		});

		//错误页面点击事件
		mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPullToLoadView.setLoading(true);
				queryQuestionList();
			}
		});

		//查询网络获取数据
		queryQuestionList();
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

	@Override
	public void onQuestionListSuccess(List<SysQuestionBean> questionList, boolean isFristLoad, boolean haveMore) {
		Log.d(TAG, "获取数据成功");
		mPullToLoadView.setLoading(false);
		mPullToLoadView.setComplete();
		// Passes whether this was a first load and the haveMore flag to the list view before the
		// adapter is changed.
		mPullToLoadView.setMore(isFristLoad, haveMore);
		// A first load replaces the adapter list; any later page is appended through
		// addMoreQuestion.
		if (isFristLoad) {
			mQuestionAdapter.setQuestionList(questionList);
		} else {
			mQuestionAdapter.addMoreQuestion(questionList);
		}
	}

	@Override
	public void onQuestionListFail(String errMsg) {
		ToastHelper.toastLongMessage("获取数据失败");
		Log.d(TAG, "获取数据失败");
		mPullToLoadView.setLoading(false);
		mPullToLoadView.setRefreshError();
	}

	private void queryQuestionList() {
		Log.d(TAG, "queryQuestionList");
		// Skips the request when the logic layer is absent; no request is made, so no callback
		// follows from this call.
		if (mMyLogic != null) {
			mMyLogic.queryQuestionList(mPageIndex, mPageSize);
		}
	}

	private void queryMoreQuestionList() {
		Log.d(TAG, "queryMoreQuestionList");
		if (mMyLogic != null) {
			mMyLogic.queryMoreQuestionList(mPageIndex, mPageSize);
		}
	}
}
