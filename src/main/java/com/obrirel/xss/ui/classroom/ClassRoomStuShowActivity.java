/*
 * Shows a paged list of one student's classroom performance remarks, with pull-to-refresh,
 * load-more, retry and deletion after a confirmation dialog. The student id comes from the intent
 * extra "STU_ID", and initView sets up the PullToLoadView and sends the first query only when a
 * current class is set. Requests go through ClassRoomLogic, and results are handled by the
 * IRoomStuCallback and IDelRemarkCallback methods this activity implements. mPageIndex holds the
 * last requested page: a refresh resets it to 1, load more increments it, and a failed request
 * rolls it back.
 */
package com.obrirel.xss.ui.classroom;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClassRoomStuAdapter;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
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
public class ClassRoomStuShowActivity extends BaseActivity implements IClassRoomCallback.IRoomStuCallback,IClassRoomCallback.IDelRemarkCallback {
    private static final String TAG = MainClassRoomStuActivity.class.getSimpleName();

    //逻辑层
    private ClassRoomLogic mClassRoomLogic;
    //页数索引
    private int mPageIndex = 1;
    /**
     * Read once in initView from AppUtils.getCurrentClass and used only as a gate: no list request
     * is sent while it is null, and none of its fields go into the request.
     */
    private ClassBean mClassBean;
    private LinearLayoutManager layoutManager;
    private ClassRoomStuAdapter mClassRoomStuAdapter;
    //学生id
    private int mStuId = 0;

    @BindView(R.id.tv_bar_title)
    TextView barTitle;
    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room_stu_show);
        inject(this);
        mClassRoomLogic = getLogic(ClassRoomLogic.class);
        // If the extra is missing the id stays 0 and the request is sent for student id 0.
        mStuId = getIntent().getIntExtra("STU_ID", 0);
        initView();
    }

    /**
     * Must run after inject, because every step here uses the bound views.
     */
    private void initView() {
        barTitle.setText("学生表现");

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
                        // The request runs 100 ms later on the looper of the thread that called
                        // onLoadMore, so mPageIndex only advances when the runnable fires, not
                        // when the gesture starts.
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
        // Without a current class nothing is requested, so the loading state is ended here;
        // otherwise the first-load indicator would stay up.
        if (mClassBean != null) {
            queryRoomStuList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    @OnClick({R.id.rl_back})
    public void onViewClick(View v) {
        // rl_back is the only view bound to this handler, so this check always passes unless more
        // ids are added to @OnClick.
        if (v.getId() == R.id.rl_back) {
            finish();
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
        // Undoes the increment from queryMoreRoomStuList so the next load more asks for the same
        // page again. For example, if page 3 fails, mPageIndex goes back to 2 and the next load
        // more requests 3. The guard keeps it at 1 when a first-page refresh fails.
        if (mPageIndex > 1) {
            --mPageIndex;
        }
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    //拉取第一页评论
    private void queryRoomStuList() {
        Log.d(TAG, "queryRoomStuList");
        // Reset before the request so the next load more asks for page 2. Pages are fixed at 10
        // items.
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
        // Incremented before the request: after the first page, mPageIndex goes from 1 to 2 and
        // page 2 of size 10 is requested.
        ++mPageIndex;
        if (mClassBean != null) {
            mClassRoomLogic.getRoomStuList(mStuId, mPageIndex, 10);
        }
    }

    @Override
    public void onPostDelRemark(RoomStuBean roomStuBean) {
        new ConfirmDialog.Builder()
                .setTitle("提示")
                .setMessage("是否确认删除？")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        mClassRoomLogic.deleteRemark(roomStuBean.getClass_id(), roomStuBean.getStu_id(), roomStuBean.getId());
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                })
                .build()
                .show(ClassRoomStuShowActivity.this);

    }

    @Override
    public void onDelRemarkSuccess(String successTip) {
        // Reloads from page 1 so the deleted remark drops out and paging starts over.
        ToastHelper.toastShortMessage(successTip);
        queryRoomStuList();
    }

    @Override
    public void onDelRemarkFailed(String failTip) {
        // The list is left unchanged on failure; only the message is shown.
        ToastHelper.toastShortMessage(failTip);
    }
}
