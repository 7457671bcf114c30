/*
 * Builds the home page: a title bar, a fixed urgent-notice line, a two-entry menu grid, and a
 * PullToLoadView showing the notices, news and activities returned for the index. initView() fills
 * the menu, sets up the list and asks IndexLogic for the index data, and pull-to-refresh and the
 * empty-state retry ask again. Results come back through the IndexCallback methods: on success the
 * three lists go to IndexDataAdapter, and on failure a message appears in the empty layout. Load
 * more is switched off, so each request reloads the whole index.
 */
package com.obrirel.xss.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.IndexDataAdapter;
import com.obrirel.xss.adapter.IndexMenuAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.IndexLogic;
import com.obrirel.xss.logic.callback.IndexCallback;
import com.obrirel.xss.model.IndexDataBean;
import com.obrirel.xss.model.IndexMenuBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements IndexCallback {

    private static final String TAG = "IndexFragment";

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;

    @BindView(R.id.rl_logo)
    RelativeLayout mRlLogo;

    @BindView(R.id.tv_bar_title)
    TextView mTvTitleBar;

    @BindView(R.id.rl_add)
    RelativeLayout mRlAdd;

    @BindView(R.id.iv_right)
    ImageView mIvScan;

    @BindView(R.id.tv_urgent_notice)
    TextView mTvUrgentNotice;

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    @BindView(R.id.gv_home_item)
    MyGridView mMenuGV;

    private IndexLogic mIndexLogic;

    private View mRootView;

    private IndexDataAdapter mIndexDataAdapter;

    /**
     * Matched against requestCode in onActivityResult().
     */
    private int REQUEST_CODE_SCAN = 0x0111;

    private IndexMenuAdapter mMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "首页动态页创建");
    }

    @OnClick(R.id.rl_add)
    public void onViewClick(View view) {
        view.getId();
    }

    private void initView() {

        mRlBack.setVisibility(View.GONE);
        mTvTitleBar.setText("热点");

        mIndexLogic = getLogic(IndexLogic.class);
        // The menu order matters because onItemClick() receives the position: 0 opens the notice
        // list and 1 opens the info list.
        List<IndexMenuBean> list = new ArrayList<>();

        IndexMenuBean notice = new IndexMenuBean();
        notice.setTitle("通知");
        notice.setImgUrl("");
        notice.setImRes(R.mipmap.icon_notice);
        list.add(notice);

        IndexMenuBean info = new IndexMenuBean();
        info.setTitle("资讯");
        info.setImgUrl("");
        info.setImRes(R.mipmap.icon_activitys);
        list.add(info);

        mMenuAdapter = new IndexMenuAdapter(getContext(), list);
        mMenuAdapter.setCallBack(new IndexMenuAdapter.Callback() {
            @Override
            public void onItemClick(int index) {
                // Positions other than 0 and 1 do nothing.
                if(index == 0){
                    UIHelper.startNoticeListFragment(getContext());
                }else if(index == 1){
                    UIHelper.startInfoListFragment(getContext());
                }
            }

            @Override
            public boolean onItemLongClick(int index) {
                return false;
            }
        });

        mMenuGV.setAdapter(mMenuAdapter);

        mTvUrgentNotice.setText("紧急通知：关于台风停课的紧急通知");

        mIndexDataAdapter = new IndexDataAdapter();
        // Rows use a LinearLayoutManager whose default item params fill the width; see
        // createLayoutManager().
        mPullToLoadView.getRecyclerView().setLayoutManager(createLayoutManager());
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(18));
        mPullToLoadView.setAdapter(mIndexDataAdapter);
        // onLoadMore only sets the loading flag and sends no request, and load more is disabled
        // further down.
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                // A refresh fetches the whole index again, since there is no page counter here.
                mPullToLoadView.setLoading(true);
                mIndexLogic.getIndexData();
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mIndexLogic.getIndexData();

            }
        });

        // This configuration runs before the first getIndexData() call, so the adapter and
        // callbacks are in place before any request is made.
        mPullToLoadView.isLoadMoreEnabled(false);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.setFirstLoad();
        mIndexLogic.getIndexData();
    }


    /**
     * LinearLayoutManager's own default params are WRAP_CONTENT in both directions. This override
     * makes item views that arrive without layout params fill the RecyclerView's width and wrap
     * their height. Because it is protected, a subclass can override it.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "首页动态页销毁");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result carries REQUEST_CODE_SCAN, RESULT_OK and a non-null Intent. It
        // then shows a fixed toast and does not read the Intent's contents.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                ToastHelper.toastLongMessage("扫描到的内容：content");
            }
        }
    }

    @Override
    public void onGetIndexDataSuccess(IndexDataBean indexDataBean) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setMore(true, false);
        mPullToLoadView.setComplete();
        // The bean's three lists are handed to the adapter in one call, in the order notices,
        // news, activities.
        mIndexDataAdapter.setDatas(indexDataBean.getNotices(), indexDataBean.getNews(), indexDataBean.getActivity());
    }

    @Override
    public void onGetIndexDataFail(int code) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();

        // The failure code is not inspected, so every failure shows the same empty-layout message.
        mPullToLoadView.getEmptyLayout().setMessage("请加入或创建班级");
    }
}
