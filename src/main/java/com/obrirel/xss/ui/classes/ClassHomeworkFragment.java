/*
 * Shows a paged list of the current class's homework with pull-to-refresh and load-more, and lets
 * the publisher edit or delete an entry. onCreateView reads the current class and ClassLogic
 * before initView wires the list and starts the first query. Results come back through the
 * IClassCallback methods implemented here. queryHomeworkList resets mPageIndex to 1, and its
 * results replace the adapter data when the callback reports isRefresh. queryMoreHomeworkList
 * increments mPageIndex, and its results are appended. A delete, a class change, a homework
 * submission and a publish tag of 104 each reload page one.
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
import com.obrirel.xss.adapter.ClassHomeworkAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.EditSelectDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class ClassHomeworkFragment extends BaseFragment implements
        IClassCallback.IClassHomeworkCallback,
        IClassCallback.IClassChangeCallback,
        IClassCallback.IDeleteHomeworkCallback,
        IClassCallback.IPublishCallback, IClassCallback.IHadSubmitHwCallback {
    private static final String TAG = ClassHomeworkFragment.class.getSimpleName();

    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;
    private View mRootView;
    private ClassBean mClassBean;
    private LinearLayoutManager layoutManager;
    /**
     * One-based number of the last requested page, reset by queryHomeworkList and incremented by
     * queryMoreHomeworkList before its request. Example: two load-mores after the first page
     * request page 3. onClassHomeworkFailed leaves it unchanged.
     */
    private int mPageIndex = 1;

    private ClassHomeworkAdapter mClassHomeworkAdapter;
    private ClassLogic mClassLogic;


    // Required empty public constructor
    public ClassHomeworkFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_classes_homework, container, false);
        ButterKnife.bind(this, mRootView);
        mClassLogic = getLogic(ClassLogic.class);
        // mClassBean must be set before initView, which checks it to decide whether to query or to
        // show a finished, empty state.
        mClassBean = AppUtils.getCurrentClass();
        initView();
        return mRootView;
    }

    private void initView() {
        mClassHomeworkAdapter = new ClassHomeworkAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        // Adds a spacing of 26 between homework items.
        mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(26));
        mPullToLoadView.setAdapter(mClassHomeworkAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        // Tapping retry on the empty view shows the loading state and requests page one again.
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryHomeworkList();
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
                        queryMoreHomeworkList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                queryHomeworkList();
            }
        });
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryHomeworkList();
            }
        });

        if (mClassBean != null) {
            queryHomeworkList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }

    }

    /**
     * setMore receives isRefresh and hasMore so the widget can allow or stop further load-more. A
     * refresh replaces the data and sets the empty-view message when the list is null or empty. A
     * load-more appends only non-empty results, so a null page leaves the list as it was.
     */
    @Override
    public void onClassHomeworkSuccess(List<HomeworkBean> homeworkList, boolean isRefresh, boolean hasMore) {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setMore(isRefresh, hasMore);
        mPullToLoadView.setComplete();
        if (isRefresh) {
            mClassHomeworkAdapter.setDatas(homeworkList);
            if (homeworkList == null || homeworkList.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无班级作业");
            }
        } else {
            if (homeworkList != null && homeworkList.size() > 0) {
                mClassHomeworkAdapter.addDatas(homeworkList);
            }
        }

    }

    /**
     * Only shows a toast and marks the refresh as failed; the adapter data is left as it was.
     */
    @Override
    public void onClassHomeworkFailed(String errorMsg) {
        ToastHelper.toastLongMessage("获取作业失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    /**
     * Types 1 and 2 both open the homework detail screen for a non-null item. Type 0 opens the
     * edit/delete dialog, and any other type does nothing.
     */
    @Override
    public void onClickItem(HomeworkBean homeworkBean, int type) {
        switch (type) {
            case 0:  //编辑和删除
                showEditSelectDialog(homeworkBean);
                break;
            case 1:   //详情
            case 2:   //去完成作业
                if (homeworkBean != null) {
                    UIHelper.startHomeworkDetailsFragment(getContext(), homeworkBean, 2);
                }
                break;
        }
    }

    /**
     * Re-reads the current class and reloads page one. If no class is current, nothing is
     * requested.
     */
    @Override
    public void onClassChange() {
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryHomeworkList();
        }
    }

    /**
     * Shows the returned message and reloads page one only while a class is set.
     */
    @Override
    public void onDeleteHomeworkSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        if (mClassBean != null) {
            queryHomeworkList();
        }
    }

    @Override
    public void onDeleteHomeworkFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    /**
     * Resets to page 1 and requests 10 homework entries for the current class. With no class, it
     * only ends the loading state.
     */
    private void queryHomeworkList() {
        Log.d(TAG, "queryNoticeList");
        mPageIndex = 1;
        if (mClassBean != null) {
            mClassLogic.getClassHomeworkList(mClassBean.getClass_id(), mPageIndex, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    /**
     * Increments mPageIndex before requesting the next 10 entries. Nothing is requested when
     * mClassBean is null.
     */
    private void queryMoreHomeworkList() {
        Log.d(TAG, "queryMoreNoticeList");
        mPageIndex++;
        if (mClassBean != null) {
            mClassLogic.getMoreClassHomeworkList(mClassBean.getClass_id(), mPageIndex, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only a publish tag of 104 reloads this list; other tags are ignored.
     */
    @Override
    public void onPublishComplete(int tag) {
        if (tag == 104) {
            queryHomeworkList();
        }
    }

    /**
     * Reloads page one after a homework submission is reported.
     */
    @Override
    public void onHadSubmit() {
        queryHomeworkList();
    }

    /**
     * 显示EditSelectDialog
     *
     * @param homeworkBean
     */
    private void showEditSelectDialog(final HomeworkBean homeworkBean) {
        // Builds a dialog as wide as the screen, with edit, delete and cancel actions and no stop
        // action. Edit and delete first compare the homework's getPub_id with the current user's
        // id and show a toast instead of acting when they differ. Edit passes mClassBean and the
        // homework id to the editor.
        EditSelectDialog dialog = new EditSelectDialog.Builder()
                .setEditListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (homeworkBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                            ToastHelper.toastLongMessage("您无权编辑");
                            return;
                        }
                        //进入编辑作业界面
                        UIHelper.startEditHomeworkFragment(getActivity(), mClassBean, homeworkBean.getId(), 3);
                    }
                }).setDeleteListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (homeworkBean.getPub_id() != AppUtils.getCurrentUser().getId()) {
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
                                        // The result arrives in onDeleteHomeworkSuccess, which
                                        // reloads when a class is set, or in
                                        // onDeleteHomeworkFailed, which only shows the message.
                                        mClassLogic.deleteHomework(mClassBean.getClass_id(), homeworkBean.getId());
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
                }).setWidth(DimensionUtil.getScreenWidth(getContext()))
                .build();
        showDialog(dialog);
    }
}
