/*
 * Shows a paged, pull-to-refresh list of posts for the class held in mClassBeanOnLine, and lets
 * the user like, comment on, reply to and delete posts and comments through ClassLogic. Loading
 * starts with queryList (page 1) or queryMoreList (next page). Results arrive through the callback
 * interfaces, and onGetCircleSuccess either replaces the adapter's list or appends to it. An
 * action on a single post saves its adapter index in mPosition; after a like, comment or comment
 * delete succeeds, the post is fetched again with getCircleComment and onGetCircleComment writes
 * it back at that index. The comment bar (llComment and edtComment) is tied to the list: touching
 * the list or pressing back closes the bar before doing anything else.
 */
package com.obrirel.xss.ui.classroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClassRoomShowAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.DelSelectDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.classroom.bean.CommentConfig;
import com.obrirel.xss.ui.classroom.widgets.CommentListView;
import com.obrirel.xss.ui.classroom.widgets.CommonUtils;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.BackgroundTasks;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.UnicodeUtil;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomShowFragment extends BaseFragment implements IClassCallback.IClassRoomShowCallback,
        IClassCallback.IClassChangeCallback, IClassCallback.IDeleteShowCallback, IClassCallback.IPublishCallback, IClassCallback.IClassCircleCallback {
    private static final String TAG = "ClassRoomShowFragment";
    /**
     * Page number sent to getCircleList. queryList resets it to 1 and queryMoreList raises it by
     * one. It drops back by one when no request can be sent, or when a request beyond page 1
     * fails.
     */
    private int mPageIndex = 1;

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;
    private ClassRoomShowAdapter mClassRoomShowAdapter;
    private ClassLogic mClassLogic;
    //背景加载框
    private LoadProgressDialog loadProgressDialog;
    /**
     * Class whose posts are listed. The default constructor leaves it null; until updateOnClass
     * supplies a class, queries only end the loading state.
     */
    private ClassBean mClassBeanOnLine;

    private View mRootView;

    /**
     * Height of the chosen post's item view and the reply comment's distance from that item's
     * bottom; both are written only by measureCircleItemHighAndCommentItemOffset.
     */
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    /**
     * Post that the open comment bar writes to. It is set by onPostComment and read by onClickView
     * when the comment is sent.
     */
    private ClassRoomShowBean mClassRoomShowBean;
    /**
     * Receiver user id and student id for the comment being written. They start at 0 and are
     * copied from the tapped item in onPostComment.
     */
    private int mToUserId = 0;
    private int mToStuId = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter index of the post last liked, replied to, or having a comment deleted.
     * onGetCircleComment replaces the row at this index, and each new action overwrites it.
     */
    private int mPosition = 0;

    public ClassRoomShowFragment() {
    }

    public ClassRoomShowFragment(ClassBean classBean) {
        this.mClassBeanOnLine = classBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_class_room_show, container, false);
        // Binding must come before initView, which uses mPullToLoadView and llComment injected
        // here.
        ButterKnife.bind(this, mRootView);

        // mClassLogic has to exist before initView, because initView may already call queryList.
        mClassLogic = getLogic(ClassLogic.class);
        initView();
        // One progress dialog is shared by updateOnClass and post deletion, each setting its own
        // message before showing it; the list and delete callbacks dismiss it.
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);

        return mRootView;
    }

    private void initView() {
        mClassRoomShowAdapter = new ClassRoomShowAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(26));
        mPullToLoadView.setAdapter(mClassRoomShowAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();

        // While the comment bar is open, the touch is consumed, so it only closes the bar and the
        // keyboard instead of scrolling; once the bar is closed, touches reach the list again.
        mPullToLoadView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryList(true);
            }
        });

        mPullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // The next-page query is delayed by 100 ms through a Handler bound to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClassRoomShowFragment.this.queryMoreList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                ClassRoomShowFragment.this.queryList(true);
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                ClassRoomShowFragment.this.queryList(true);
            }
        });
        // Without a class, the loading indicator is stopped at once so the view does not stay in
        // its loading state.
        if (mClassBeanOnLine != null) {
            queryList(true);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    @Override
    public void onClassRoomShowSuccess(List<ClassRoomShowBean> list, boolean isRefresh, boolean hasMoreData) {
        // Exceptions while updating views are printed and kept here rather than passed back to the
        // caller.
        try {
            Log.d(TAG, "班级课堂风采");
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            mPullToLoadView.setMore(isRefresh, hasMoreData);
            if (isRefresh) {
                if (list != null && list.size() > 0) {
                    mClassRoomShowAdapter.setClassRoomShowList(list);
                } else {
                    mPullToLoadView.getEmptyLayout().setMessage("暂无班级课堂风采");
                }
            } else {
                mClassRoomShowAdapter.addClassRoomShow(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClassRoomShowFail(String msg) {
        try {
            ToastHelper.toastLongMessage("获取班级课堂风采失败");
            Log.d(TAG, "获取班级课堂风采失败");
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setRefreshError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickItem(ClassRoomShowBean showBean, int position) {

    }


    @OnClick(R.id.send_comment)
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.send_comment:
                String content = edtComment.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.toastShortMessage("请输入评论");
                    return;
                }
                StudentBean studentBean = mClassBeanOnLine.getStudent_info();
                // When the class has no student info, the request carries student id 0.
                int stuId = 0;
                if (studentBean != null) {
                    stuId = studentBean.getId();
                }
                mClassLogic.commentCircle(mClassBeanOnLine.getClass_id(), mClassRoomShowBean.getId(), stuId, this.mToUserId, this.mToStuId, UnicodeUtil.stringToUnicode(content));
        }
    }

    @Override
    public void onClassChange() {

    }

    @Override
    public void onDeleteShowSuccess(String message) {
        ToastHelper.toastLongMessage(message);
        loadProgressDialog.dismiss();
        queryList(true);
    }

    @Override
    public void onDeleteShowFailed(String message) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
    }

    /**
     * Always asks for page 1 with a page size of 10. The isRefresh flag comes back in
     * onGetCircleSuccess, where it decides between replacing and appending.
     */
    private void queryList(boolean isRefresh) {
        Log.d(TAG, "queryShowList");
        mPageIndex = 1;
        if (mClassBeanOnLine != null) {
            StudentBean studentBean = mClassBeanOnLine.getStudent_info();
            int stuId = 0;
            if (studentBean != null) {
                stuId = studentBean.getId();
            }
            mClassLogic.getCircleList(mClassBeanOnLine.getClass_id(), stuId, mPageIndex, 10, isRefresh);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    /**
     * Raises the page before asking, with a page size of 10 and isRefresh false, so the results
     * are appended. For example, after pages 1 and 2 have loaded, mPageIndex goes from 2 to 3.
     */
    private void queryMoreList() {
        Log.d(TAG, "queryMoreShowList");
        mPageIndex++;
        if (mClassBeanOnLine != null) {
            StudentBean studentBean = mClassBeanOnLine.getStudent_info();
            int stuId = 0;
            if (studentBean != null) {
                stuId = studentBean.getId();
            }
            mClassLogic.getCircleList(mClassBeanOnLine.getClass_id(), stuId, mPageIndex, 10, false);
        } else {
            // Undoes the increment, so a later call asks for the same page again.
            mPageIndex--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPublishComplete(int nCode) {
        if (nCode == 107) {
            queryList(true);
        }
    }

    /**
     * A refresh replaces the list (an empty one also sets the message), and anything else appends.
     */
    @Override
    public void onGetCircleSuccess(List<ClassRoomShowBean> list, boolean isRefresh, boolean hasMoreData) {
        try {
            loadProgressDialog.dismiss();
            Log.d(TAG, "班级课堂风采");
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            mPullToLoadView.setMore(isRefresh, hasMoreData);
            if (isRefresh) {
                // Passing an empty list instead of null still clears the old items when a refresh
                // comes back empty.
                mClassRoomShowAdapter.setClassRoomShowList(list != null ? list : new ArrayList<>());
                if (list == null || list.size() == 0) {
                    mPullToLoadView.getEmptyLayout().setMessage("暂无班级课堂风采");
                }
            } else {
                mClassRoomShowAdapter.addClassRoomShow(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCircleFail(String msg) {
        try {
            loadProgressDialog.dismiss();
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            ToastHelper.toastShortMessage(msg);
            Log.d(TAG, "获取班级课堂风采失败");
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setRefreshError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostFavor(ClassRoomShowBean showBean, int position) {
        try {
            mPosition = position;
            StudentBean studentBean = mClassBeanOnLine.getStudent_info();
            int stuId = 0;
            if (studentBean != null) {
                stuId = studentBean.getId();
            }
            if (showBean.getIs_up_vote() == 0) {
                mClassLogic.favorCircle(mClassBeanOnLine.getClass_id(), showBean.getId(), stuId, 1);
            } else {
                mClassLogic.favorCircle(mClassBeanOnLine.getClass_id(), showBean.getId(), stuId, 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPostComment(ClassRoomShowBean showBean, int toUserId, int toStuId, int position, int commentId) {
        try {
            int stuId = 0;
            if (mClassBeanOnLine.getStudent_info() != null) {
                stuId = mClassBeanOnLine.getStudent_info().getId();
            }
            if (mClassBeanOnLine.getUser_id() == toUserId && stuId == toStuId && commentId > 0) {
                showDialog(new DelSelectDialog.Builder()
                        .setDeleteListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ConfirmDialog.Builder()
                                        .setTitle("提示")
                                        .setMessage("是否确认删除？")
                                        .setPositiveText("删除")
                                        .setNegativeText("取消")
                                        .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                            @Override
                                            public void onPositiveButtonClicked(int requestCode) {
                                                Log.d(TAG, "onPositiveButtonClicked");
                                                // mPosition is set only on confirmation; cancelling
                                                // keeps the earlier index.
                                                mPosition = position;
                                                int circleId = showBean.getId();
                                                // The student id is read again at confirm time from
                                                // mClassBeanOnLine, which updateOnClass may have
                                                // replaced while the dialog was open.
                                                int stuId = 0;
                                                if (mClassBeanOnLine.getStudent_info() != null) {
                                                    stuId = mClassBeanOnLine.getStudent_info().getId();
                                                }
                                                mClassLogic.deleteComment(mClassBeanOnLine.getClass_id(), circleId, stuId, commentId);
                                            }

                                            @Override
                                            public void onNegativeButtonClicked(int requestCode) {
                                                Log.d(TAG, "onNegativeButtonClicked");
                                            }
                                        }).build().show(getActivity());
                            }
                        })
                        .setWidth(DimensionUtil.getScreenWidth(getContext()))
                        .build());
            } else {
                // The target fields saved here are what onClickView uses when send is tapped.
                updateEditTextBodyVisible(View.VISIBLE);
                mToUserId = toUserId;
                mToStuId = toStuId;
                mPosition = position;
                mClassRoomShowBean = showBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostDelete(ClassRoomShowBean showBean) {
        deleteCircleItem(showBean);
    }

    @Override
    public void onFavorSuccess(String message, int classId, int circleId, int stuId) {
        try {
            ToastHelper.toastShortMessage(message);
            mClassLogic.getCircleComment(classId, circleId, stuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFavorFail(String message) {
        ToastHelper.toastShortMessage(message);
    }

    @Override
    public void onCommentSuccess(String message, int classId, int circleId, int stuId) {
        try {
            ToastHelper.toastShortMessage(message);
            updateEditTextBodyVisible(View.GONE);
            edtComment.setText("");
            mClassLogic.getCircleComment(classId, circleId, stuId);
        } catch (Exception e) {

        }
    }

    @Override
    public void onGetCircleComment(ClassRoomShowBean showBean) {
        try {
            mClassRoomShowAdapter.updateItem(showBean, mPosition);
        } catch (Exception e) {

        }
    }

    @Override
    public void onGetCircleCommentFail(String message) {
        ToastHelper.toastShortMessage(message);
    }

    @Override
    public void onDelCommentSuccess(String message, int classId, int circleId, int stuId) {
        try {
            ToastHelper.toastShortMessage(message);
            mClassLogic.getCircleComment(classId, circleId, stuId);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCommentFail(String message) {

    }

    @Override
    public void onDelCommentFail(String message) {

    }

    /**
     * Switches to another class and reloads from page 1 while the progress dialog is shown. The
     * field is set on the calling thread, and the dialog and query run through
     * BackgroundTasks.runOnUiThread. onCreateView must already have run, because the posted task
     * uses loadProgressDialog and mPullToLoadView.
     */
    public void updateOnClass(ClassBean classBean) {
        try {
            this.mClassBeanOnLine = classBean;
            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadProgressDialog.setMessage("更新中...");
                    loadProgressDialog.show();
                    queryList(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the confirm dialog only when the current user's id equals the post's pub_id; for
     * anyone else nothing happens. On confirm, the progress dialog is shown, all video playback is
     * released, and the delete request is sent. onDeleteShowSuccess or onDeleteShowFailed then
     * dismisses the dialog.
     */
    private void deleteCircleItem(final ClassRoomShowBean showBean) {
        try {
            if (AppUtils.getCurrentUser().getId() == showBean.getPub_id()) {
                new ConfirmDialog.Builder()
                        .setTitle("提示")
                        .setMessage("是否确认删除？")
                        .setPositiveText("删除")
                        .setNegativeText("取消")
                        .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                loadProgressDialog.setMessage("删除中...");
                                loadProgressDialog.show();
                                GSYVideoManager.releaseAllVideos();
                                mClassLogic.deleteClassCircle(mClassBeanOnLine.getClass_id(), showBean.getId());

                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {
                                loadProgressDialog.dismiss();
                            }
                        }).build().show(getActivity());
            }
        } catch (Exception e) {

        }
    }

    /**
     * VISIBLE focuses the field and opens the keyboard, and GONE hides the keyboard. Any other
     * value changes only the bar's visibility, which is set only when it differs from the current
     * one.
     */
    public void updateEditTextBodyVisible(int visibility) {
        if (llComment.getVisibility() != visibility) {
            llComment.setVisibility(visibility);
        }

        if (View.VISIBLE == visibility) {
            edtComment.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(edtComment.getContext(), edtComment);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(edtComment.getContext(), edtComment);

        }
    }


    /**
     * 测量所选动态的高度，以及所选评论距该动态底部的偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // Layout manager child indexes count from the first visible item, so the adapter position
        // is shifted by it. For example, post 7 with item 5 first visible is child 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView;
                    // Each step adds the gap between a view's bottom and its parent's height,
                    // climbing until the post's item view is reached. If the list sits directly in
                    // the item, a comment ending at 80 in a 100-high list, with the list ending at
                    // 300 in a 320-high item, gives 20 + 20 = 40.
                    do {
                        int subItemBottom = selectCommentItem.getBottom();
                        parentView = (View) selectCommentItem.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                        selectCommentItem = parentView;
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * Back first closes an open comment bar. Otherwise it leaves full-screen video if that is
     * active, or else releases all videos and finishes the activity. Other keys are ignored.
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (null != llComment && llComment.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                } else {
                    if (GSYVideoManager.isFullState(getActivity())) {
                        GSYVideoManager.backFromWindowFull(getContext());
                    } else {
                        GSYVideoManager.releaseAllVideos();
                        getActivity().finish();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
