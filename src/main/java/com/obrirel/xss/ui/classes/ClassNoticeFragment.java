/*
 * Shows the current class's notices in a pull-to-refresh list, fetched through ClassLogic in pages
 * of 10, and handles the outcomes in the IClassCallback methods it implements. Every refresh path
 * (first load, pull, retry, class change, read, publish of type 103) goes through queryNoticeList,
 * which resets the page index to 1; in that case the success callback replaces the adapter list.
 * Load-more requests the page after mPageIndex, and on success the new notices are appended and
 * the index advances. mClassBean is read from AppUtils at setup and on class change. While it is
 * null, each query only stops the loading indicator. Item clicks open either an edit/delete dialog
 * or the notice details; edit and delete are allowed only for the notice's publisher.
 */
package com.obrirel.xss.ui.classes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClassNoticeAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.EditSelectDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class ClassNoticeFragment extends BaseFragment implements IClassCallback.IClassNoticeCallback,
        IClassCallback.IClassChangeCallback, IClassCallback.IDeleteNoticeCallback,
        IClassCallback.IHadReadNoticeCallback, IClassCallback.IPublishCallback {

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    private View mRootView;
    private ClassLogic mClassLogic;
    /**
     * Class whose notices are listed. It is taken from AppUtils.getCurrentClass() in initView and
     * onClassChange, and a null value means no request is sent.
     */
    private ClassBean mClassBean;
    private ClassNoticeAdapter mClassNoticeAdapter;
    /**
     * 1-based number of the last loaded page. A refresh resets it to 1 and each successful
     * load-more adds one. Pages are requested 10 at a time.
     */
    private int mPageIndex = 1;
    private LinearLayoutManager layoutManager;

    private static final String TAG = "ClassNoticeFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_classes_notice, container, false);
        ButterKnife.bind(this, mRootView);
        mClassLogic = getLogic(ClassLogic.class);
        initView();
        return mRootView;
    }

    private void initView() {
        mClassNoticeAdapter = new ClassNoticeAdapter();

        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(26));
        mPullToLoadView.setAdapter(mClassNoticeAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryNoticeList();
            }
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Handler() with no argument uses the calling thread's Looper, so the load-more
                // query runs on this thread about 100 ms after the loading state is set.
                mPullToLoadView.setLoading(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryMoreNoticeList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                queryNoticeList();
            }
        });


        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryNoticeList();
            }
        });

        // The first query runs only if a class is current. Otherwise the loading indicator is
        // stopped so the list does not stay in its loading state.
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryNoticeList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }


    /**
     * isPullUpToRefresh true marks a first-page result, which replaces the list. False marks a
     * load-more page, which is appended and advances mPageIndex. Example: after a refresh the
     * index is 1, load-more asks for page 2, and this success sets the index to 2, so the next
     * load-more asks for page 3.
     */
    @Override
    public void onClassNoticeSuccess(List<NoticeBean> noticeBeans, boolean isPullUpToRefresh, boolean isHaveMoreData) {
        Log.d(TAG, "获取通知成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        mPullToLoadView.setMore(isPullUpToRefresh, isHaveMoreData);

        if (isPullUpToRefresh) {
            mClassNoticeAdapter.setNoticeList(noticeBeans);
            // A null list and an empty list both show the empty message, after the adapter has
            // been given the list as is.
            if (noticeBeans == null || noticeBeans.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无班级通知");
            }
        } else {
            mPageIndex = mPageIndex + 1;
            mClassNoticeAdapter.addNotices(noticeBeans);
        }
    }

    /**
     * mPageIndex is left unchanged here, so a failed load-more is retried for the same page on the
     * next attempt.
     */
    @Override
    public void onClassNoticeFail(String message) {
        ToastHelper.toastLongMessage("获取通知失败");
        Log.d(TAG, "获取通知失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    @Override
    public void onDeleteNoticeSuccess(String message) {
        ToastHelper.toastLongMessage(message);
    }

    @Override
    public void onDeleteNoticeFailed(String message) {
        ToastHelper.toastLongMessage(message);
    }

    /**
     * Index 0 opens the edit/delete dialog, 1 and 2 open the detail screen, and any other value
     * does nothing.
     */
    @Override
    public void onClickItem(NoticeBean noticeBean, int index) {
        switch (index) {
            case 0:
                showEditSelectDialog(noticeBean);
                break;

            case 1:
            case 2:
                if (noticeBean != null) {
                    UIHelper.startNoticeDetailsFragment(getContext(), noticeBean, 2);
                }
                break;
        }
    }

    /**
     * Re-reads the current class and reloads from page 1. If no class is current, the displayed
     * list is left as it is.
     */
    @Override
    public void onClassChange() {
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryNoticeList();
        }
    }

    @Override
    public void onHadRead() {
        queryNoticeList();
    }


    private void queryNoticeList() {
        Log.d(TAG, "queryNoticeList");
        // The index is reset before the request, so a load-more after this refresh continues from
        // page 2.
        mPageIndex = 1;
        if (mClassBean != null) {
            mClassLogic.getClassNoticeList(mClassBean.getClass_id(), mPageIndex, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    private void queryMoreNoticeList() {
        Log.d(TAG, "queryMoreNoticeList");
        // The request asks for the page after the last one loaded; the index advances on success.
        if (mClassBean != null) {
            mClassLogic.getMoreClassNoticeList(mClassBean.getClass_id(), mPageIndex + 1, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * Only a publish result of type 103 refreshes the list; other types are ignored.
     */
    @Override
    public void onPublishComplete(int type) {
        if (type == 103) {
            queryNoticeList();
        }
    }

    /**
     * Both actions first compare the notice's pub_id with the current user's id and stop with a
     * toast if they differ. Edit opens the edit screen with the class and notice id. Delete asks
     * for confirmation and calls deleteNotice only when the positive button is pressed; the
     * negative button does nothing.
     */
    private void showEditSelectDialog(NoticeBean noticeBean) {
        EditSelectDialog.Builder builder = new EditSelectDialog.Builder()
                .setEditListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (noticeBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                            ToastHelper.toastLongMessage("您无权编辑");
                            return;
                        }
                        UIHelper.startEditNoticeFragment(getActivity(), mClassBean, noticeBean.getId(), 2);
                    }
                })
                .setDeleteListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (noticeBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                            ToastHelper.toastLongMessage("您无权删除");
                            return;
                        }
                        new ConfirmDialog.Builder()
                                .setTitle("提示")
                                .setMessage("是否确认删除？")
                                .setPositiveText("删除")
                                .setNegativeText("取消")
                                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int which) {
                                        mClassLogic.deleteNotice(mClassBean.getClass_id(), noticeBean.getId());
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int which) {

                                    }
                                })
                                .build()
                                .show(getActivity());
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {

                                       }
                                   }
                        //默认不需要去监听
                )
                .setWidth(DimensionUtil.getScreenWidth(getContext()));
        showDialog(builder.build());
    }


}
