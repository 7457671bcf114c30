/*
 * Shows a paged list of the current class's daily clock-in tasks in a pull-to-refresh, load-more
 * list, and lets the task's publisher edit, delete or stop a task. onCreateView binds the view and
 * fetches ClassLogic, then initView wires the list widget and starts the first query. Results come
 * back through the IClassCallback methods implemented here. A refresh resets mPageIndex to 1 and
 * replaces the adapter's list, while a load-more increments it and appends. A successful delete or
 * stop, a class change, and a publish tag of 105 each re-run the first-page query.
 */
package com.obrirel.xss.ui.classes;

import android.content.DialogInterface;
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
import com.obrirel.xss.adapter.ClassDailyAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.EditSelectDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * Implements five IClassCallback interfaces, so list, delete, stop, class-change and publish
 * results are delivered to the matching methods below.
 */
public class ClassDailyFragment extends BaseFragment implements
        IClassCallback.IClassClockCallback,
        IClassCallback.IClassChangeCallback, IClassCallback.IDeleteDailyCallback,
        IClassCallback.IStopDailyCallback, IClassCallback.IPublishCallback {
    private static final String TAG = ClassDailyFragment.class.getSimpleName();

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    private View mRootView;
    /**
     * Class whose tasks are listed, read from AppUtils.getCurrentClass in initView and
     * onClassChange. When it is null, queries end the loading state instead of calling ClassLogic.
     */
    private ClassBean mClassBean;
    private LinearLayoutManager layoutManager;
    /**
     * One-based number of the last requested page. queryClockList resets it to 1,
     * queryMoreClockList increments it before requesting, and onClassClockFail steps it back after
     * a failed later page. Example: after two load-mores it is 3; if page 3 fails it drops to 2,
     * so the next load-more asks for page 3 again.
     */
    private int mPageIndex = 1;

    private ClassDailyAdapter mClassDailyAdapter;
    private ClassLogic mClassLogic;

    // Required empty public constructor
    public ClassDailyFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_classes_clock, container, false);
        // Binding must come before initView, because initView uses mPullToLoadView and only this
        // call sets it.
        ButterKnife.bind(this, mRootView);
        // ClassLogic is fetched before initView because initView may start the first query through
        // it.
        mClassLogic = getLogic(ClassLogic.class);
        initView();
        return mRootView;
    }

    private void initView() {
        mClassDailyAdapter = new ClassDailyAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        //添加分割线
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        // Adds a spacing of 18 between list items.
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(18));
        mPullToLoadView.setAdapter(mClassDailyAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        // Tapping retry on the empty view shows the loading state and requests page one again.
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryClockList();
            }
        });
        mPullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                // The next page is requested after a 100 ms delay, posted on a Handler tied to the
                // looper of the thread that runs onLoadMore.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        queryMoreClockList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                queryClockList();
            }
        });
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryClockList();
            }
        });

        // With no current class, the loading indicator is cleared and nothing is requested, so the
        // list stays empty.
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryClockList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }

    }

    /**
     * Ends the loading state and passes isRefresh and hasMore to the widget so it knows whether
     * further load-more is allowed. A refresh replaces the adapter's list and sets the empty-view
     * message when the result is null or empty; a load-more appends the result.
     */
    @Override
    public void onClassClockSuccess(List<ClassDailyBean> list, boolean isRefresh, boolean hasMore) {
        Log.d(TAG, "获取打卡数据成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        mPullToLoadView.setMore(isRefresh, hasMore);
        if (isRefresh) {
            mClassDailyAdapter.setClocksList(list);
            if (list == null || list.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无班级打卡");
            }
        } else {
            mClassDailyAdapter.addClocks(list);
        }
    }

    /**
     * A failed first page clears the adapter's list. A failed load-more keeps the list and steps
     * mPageIndex back so the same page is requested again.
     */
    @Override
    public void onClassClockFail(String errorMsg) {
        ToastHelper.toastLongMessage("获取打卡数据失败");
        Log.d(TAG, "获取打卡数据失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
        if (mPageIndex > 1) {
            mPageIndex--;
        } else {
            mClassDailyAdapter.setClocksList(null);
        }
    }

    /**
     * Type 0 opens the edit/delete/stop dialog, and type 1 opens the detail screen for a non-null
     * item, passing 2 to UIHelper. Any other type does nothing.
     */
    @Override
    public void onClickItem(ClassDailyBean classDailyBean, int type) {
        switch (type) {
            case 0:  //编辑和删除
                showEditSelectDialog(classDailyBean);
                break;
            case 1:  //详情页
                if (classDailyBean != null) {
                    UIHelper.startDetailDailyFragment(getContext(), classDailyBean, 2);
                }
                break;
        }
    }

    /**
     * Re-reads the current class and reloads page one. If no class is current any more, nothing is
     * requested and the list keeps its previous contents.
     */
    @Override
    public void onClassChange() {
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryClockList();
        }
    }

    /**
     * Shows the returned message and reloads from page one, so the list is rebuilt without the
     * deleted task.
     */
    @Override
    public void onDeleteDailySuccess(String msg) {
        ToastHelper.toastShortMessage(msg);
        queryClockList();
    }

    @Override
    public void onDeleteDailyFailed(String msg) {
        ToastHelper.toastShortMessage(msg);
    }

    /**
     * Resets to page 1 and asks ClassLogic for 10 items of the current class. The answer goes to
     * onClassClockSuccess or onClassClockFail. With no class, it only ends the loading state.
     */
    private void queryClockList() {
        Log.d(TAG, "queryClockList");
        mPageIndex = 1;
        if (mClassBean != null) {
            mClassLogic.getClassClockList(mClassBean.getClass_id(), mPageIndex, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    /**
     * Increments mPageIndex before asking for the next 10 items. If mClassBean is null, the index
     * still advances but no request is made.
     */
    private void queryMoreClockList() {
        Log.d(TAG, "queryMoreClockList");
        mPageIndex++;
        if (mClassBean != null) {
            mClassLogic.getMoreClassClockList(mClassBean.getClass_id(), mPageIndex, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 显示EditSelectDialog
     *
     * @param classDaliyBean
     */
    private void showEditSelectDialog(final ClassDailyBean classDaliyBean) {
        // Builds a dialog as wide as the screen, with edit, delete, cancel and stop-task actions
        // for one task. Before acting, each of the edit, delete and stop actions compares the
        // task's getPub_id with the current user's id; when they differ it shows a toast and
        // returns. Delete and stop also ask for confirmation before calling ClassLogic.
        EditSelectDialog dialog = new EditSelectDialog.Builder()
                .setEditListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (classDaliyBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                            ToastHelper.toastLongMessage("您无权编辑");
                            return;
                        }
                        UIHelper.startEditDailyFragment(getActivity(), classDaliyBean, 3);
                    }
                }).setDeleteListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (classDaliyBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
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
                                        // Deletion uses the class id of mClassBean and the task
                                        // id. The result arrives in onDeleteDailySuccess or
                                        // onDeleteDailyFailed.
                                        mClassLogic.deleteDaily(mClassBean.getClass_id(), classDaliyBean.getId());
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int which) {

                                    }
                                }).build().show(getActivity());
                    }
                }).setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setStopClock(true).setStopTaskListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "here");
                        if (classDaliyBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                            ToastHelper.toastLongMessage("您无权终止打卡任务");
                            return;
                        }
                        new ConfirmDialog.Builder()
                                .setTitle("提示")
                                .setMessage("是否确认终止打卡任务？")
                                .setPositiveText("确定")
                                .setNegativeText("取消")
                                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                    @Override
                                    public void onPositiveButtonClicked(int which) {
                                        // The result arrives in onStopDailySuccess, which reloads
                                        // page one, or in onStopDailyFailed, which only shows the
                                        // message.
                                        mClassLogic.stopDaily(mClassBean.getClass_id(), classDaliyBean.getId());
                                    }

                                    @Override
                                    public void onNegativeButtonClicked(int which) {

                                    }
                                }).build().show(getActivity());
                    }
                })
                .setWidth(DimensionUtil.getScreenWidth(getContext()))
                .build();
        showDialog(dialog);
    }

    @Override
    public void onStopDailySuccess(String msg) {
        ToastHelper.toastShortMessage(msg);
        queryClockList();
    }

    @Override
    public void onStopDailyFailed(String msg) {
        ToastHelper.toastShortMessage(msg);
    }

    @Override
    public void onPublishComplete(int tag) {
        // Only a publish tag of 105 reloads this list; other tags are ignored.
        if(tag == 105){
            queryClockList();
        }
    }
}
