/*
 * Shows the same paged list of one student's classroom remarks as a fragment, with no title bar,
 * back button or delete. The student id is passed to the constructor and kept in the arguments
 * under "stuId". onCreateView inflates the layout, reads the id back, binds the views, gets
 * ClassRoomLogic and runs initView, which sends the first query only when a current class exists.
 * Paging follows the same rules: refresh resets mPageIndex to 1, load more increments it, and a
 * failure rolls it back.
 */
package com.obrirel.xss.ui.classroom;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClassRoomStuAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.logic.ClassRoomLogic;
import com.obrirel.xss.logic.callback.IClassRoomCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.RoomStuBean;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * 查看学生的课堂表现评价（评论）
 */
public class ClassRoomStuShowFragment extends BaseFragment implements
        IClassRoomCallback.IRoomStuCallback {
    private static final String TAG = "ClassRoomStuShowFragment";
    /**
     * The inflated layout: it is both the root that ButterKnife binds against and the view
     * returned to the host.
     */
    private View mRootView;

    //逻辑层
    private ClassRoomLogic mClassRoomLogic;
    //页数索引
    private int mPageIndex = 1;
    /**
     * Only checked for null before a request; its contents are not sent.
     */
    private ClassBean mClassBean;
    private LinearLayoutManager layoutManager;
    private ClassRoomStuAdapter mClassRoomStuAdapter;
    //学生id
    private int mStuId = 0;


    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;


    /**
     * Used when the system recreates the fragment; mStuId is then filled only from the arguments
     * in onCreateView.
     */
    public ClassRoomStuShowFragment() {
    }

    /**
     * The student id is also kept in the arguments, so a fragment that the system recreates with
     * the no-argument constructor reads it back in onCreateView.
     */
    public ClassRoomStuShowFragment(int stuId) {
        this.mStuId = stuId;
        Bundle bundle = new Bundle();
        bundle.putInt("stuId", stuId);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_class_room_show, container, false);
        // The arguments take precedence over the field; getInt gives 0 if the key is absent.
        if (getArguments() != null) {
            mStuId = getArguments().getInt("stuId");
        }

        // Binding has to follow inflation and come before initView, which uses mPullToLoadView
        // right away.
        ButterKnife.bind(this, mRootView);
        mClassRoomLogic = getLogic(ClassRoomLogic.class);
        initView();
        return mRootView;
    }

    private void initView() {
        try {
        mClassRoomStuAdapter = new ClassRoomStuAdapter();

        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(26));
        mPullToLoadView.setAdapter(mClassRoomStuAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryRoomStuList();
            }
        });
        mPullToLoadView.setPullCallback(
                new PullCallback() {
                    @Override
                    public void onLoadMore() {
                        mPullToLoadView.setLoading(true);
                        // Deferred by 100 ms on the calling thread's looper; the page counter
                        // advances only when the runnable runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryMoreRoomStuList();
                            }
                        }, 100);
                    }

                    @Override
                    public void onRefresh() {
                        mPullToLoadView.setLoading(true);
                        queryRoomStuList();
                    }
                }
        );
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryRoomStuList();
            }
        });
        mClassBean = AppUtils.getCurrentClass();
        // With no current class, the loading state is ended instead of sending a request.
        if (mClassBean != null) {
            queryRoomStuList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
        } catch (Exception e){

        }
    }

    @Override
    public void onRoomStuSuccess(List<RoomStuBean> stuList, boolean isRefresh, boolean hasMoreData) {
        try{
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            mPullToLoadView.setMore(isRefresh, hasMoreData);
            if (isRefresh) {
                mClassRoomStuAdapter.setStuData(stuList);
                if(stuList == null || stuList.size() <= 0){
                    mPullToLoadView.getEmptyLayout().setMessage("暂无表现评价");
                }
            } else {
                mClassRoomStuAdapter.addStuData(stuList);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onRoomStuFail(String failReason) {
        ToastHelper.toastShortMessage(failReason);
        // Rolls back the page advanced by load more, so a retry asks for the same page; it stays
        // at 1 if page 1 fails.
        if (mPageIndex > 1) {
            --mPageIndex;
        }
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    //拉取第一页评论
    private void queryRoomStuList() {
        Log.d(TAG, "queryRoomStuList");
        // Always requests page 1 with 10 items and restarts the counter.
        mPageIndex = 1;
        if (mClassBean != null) {
            mClassRoomLogic.getRoomStuList(mStuId, 1, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    //拉取下一页评论
    private void queryMoreRoomStuList() {
        Log.d(TAG, "queryMoreRoomStuList");
        // For example, a counter of 1 becomes 2 and page 2 of size 10 is requested.
        ++mPageIndex;
        if (mClassBean != null) {
            mClassRoomLogic.getRoomStuList(mStuId, mPageIndex, 10);
        }
    }

}
