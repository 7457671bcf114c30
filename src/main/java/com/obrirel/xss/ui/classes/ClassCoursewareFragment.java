/*
 * Shows the current class's courseware in a list with pull-to-refresh and load-more, fetched 10
 * items per page. initView wires the list and requests page 1 for the class that
 * AppUtils.getCurrentClass returns. Refresh, retry, a class change, a finished deletion and a
 * type-102 publish all restart at page 1, while load-more moves mPageIndex forward. ClassLogic
 * answers through onClassCoursewareSuccess or onClassCoursewareFail, where isRefresh decides
 * whether rows are replaced or appended. The adapter's callbacks download a file into a folder
 * chosen by its extension, or delete an item after checking the uploader and asking for
 * confirmation.
 */
package com.obrirel.xss.ui.classes;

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
import com.obrirel.xss.adapter.ClassCoursewareAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassCoursewareBean;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * @Description: 班级课件
 */
public class ClassCoursewareFragment extends BaseFragment
        implements IClassCallback.IClassCoursewareCallback, IClassCallback.IClassChangeCallback,
        IClassCallback.IDeleteCoursewareCallback,
        IClassCallback.IPublishCallback {

    private static final String TAG = ClassCoursewareFragment.class.getSimpleName();

    @BindView(R.id.pullToLoadView) PullToLoadView mPullToLoadView;

    private View mRootView;
    private ClassLogic mClassLogic;
    private CommonLogic mCommonLogic;
    private ClassCoursewareAdapter mClassCoursewareAdapter;
    private ClassBean mClassBean;
    /**
     * Page last requested, counted from 1. queryCoursewareList resets it to 1 and
     * queryMoreCoursewareList increments it before asking, which is why the failure handler steps
     * it back.
     */
    private int mPageIndex = 1;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_classes_notice, container, false);
        ButterKnife.bind(this, mRootView);

        this.mClassLogic = getLogic(ClassLogic.class);
        this.mCommonLogic = getLogic(CommonLogic.class);

        initView();
        return this.mRootView;
    }

    private void initView() {
        mClassCoursewareAdapter = new ClassCoursewareAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.setAdapter(this.mClassCoursewareAdapter);
        // 开启上拉加载
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);

        mPullToLoadView.setFirstLoad();

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryCoursewareList();
            }
        });

        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);

                // The handler is created on the main thread that runs initView, so the load-more
                // query runs there 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryMoreCoursewareList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                queryCoursewareList();
            }
        });

        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                queryCoursewareList();
            }
        });

        mClassBean = AppUtils.getCurrentClass();
        // With no current class, no request is sent and the loading state is simply ended.
        if (mClassBean != null) {
            queryCoursewareList();
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    @Override
    public void onClassCoursewareSuccess(List<ClassCoursewareBean> beanList, boolean isRefresh, boolean hasNext) {
        Log.d(TAG, "获取课件列表成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();

        mPullToLoadView.setMore(isRefresh, hasNext);

        // A refresh replaces the adapter's rows and sets the empty message when the list is null
        // or empty; a load-more appends to the rows already shown.
        if (isRefresh) {
            mClassCoursewareAdapter.setCoursewareList(beanList);
            if (beanList == null || beanList.size() <= 0) {
                mPullToLoadView.getEmptyLayout().setMessage("暂无班级课件");
            }
        } else {
            mClassCoursewareAdapter.addCoursewareList(beanList);
        }
    }

    @Override
    public void onClassCoursewareFail(String error) {
        ToastHelper.toastLongMessage("获取课件列表失败");
        Log.d(TAG, "获取课件列表失败");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
        if (mPageIndex > 1) {
            // A failed load-more keeps the loaded rows and steps back so the page is asked again.
            mPageIndex -= 1;
        } else {
            // On a failed refresh the list is cleared rather than left with stale rows.
            mClassCoursewareAdapter.setCoursewareList(null);
        }
    }

    @Override
    public void onDownloadFile(int id, String file_name, String url) {
        // The extension is the URL's and keeps its dot, e.g. "notes.Final.PDF" gives ".PDF", and
        // the type checks lowercase it. A URL without a dot has an empty extension.
        int dot_index = url.lastIndexOf(".");
        String end_name = dot_index >= 0 ? url.substring(dot_index, url.length()) : "";
        String file_dir = AppUtils.getXssFilePath(getContext(), "Files");
        // Images are tested first, then videos, and anything else goes to Files. For example,
        // ".JPG" lowercases to ".jpg" and goes to Images, ".MP4" goes to Video, and ".pdf" goes to
        // Files.
        if (isImage(end_name)) {
            file_dir = AppUtils.getXssFilePath(getContext(), "Images");
        } else if (isVideo(end_name)) {
            file_dir = AppUtils.getXssFilePath(getContext(), "Video");
        }

        mCommonLogic.downloadFile(id, file_dir, file_name, url);
    }

    @Override
    public void onDeleteFile(final ClassCoursewareBean bean) {
        if (bean != null) {
            // Only the uploader may delete: the item's pub_id must equal the current user's id.
            // After that, a confirmation dialog must be accepted before deleteCourseware is called
            // for the current class.
            if (bean.getPub_id() != AppUtils.getCurrentUser().getId()) {
                ToastHelper.toastLongMessage("您无权删除");
                return;
            }
            new ConfirmDialog.Builder().setTitle("提示")
                    .setMessage("是否确认删除？")
                    .setPositiveText("删除")
                    .setNegativeText("取消")
                    .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int which) {
                            mClassLogic.deleteCourseware(mClassBean.getClass_id(), bean.getId());
                        }

                        @Override
                        public void onNegativeButtonClicked(int which) {

                        }
                    })
                    .build()
                    .show(getActivity());
        }
    }

    @Override
    public void onDelCoursewareSuccess(String result) {
        ToastHelper.toastLongMessage(result);
        // A successful delete reloads from page 1, so the list no longer shows the removed item.
        queryCoursewareList();
    }

    @Override
    public void onDelCoursewareFailed(String error) {
        ToastHelper.toastLongMessage(error);
    }

    /**
     * Callers pass an extension that keeps its dot, so only a suffix match is needed. An empty
     * string matches nothing and returns false.
     */
    private boolean isVideo(String file_name) {
        String name = file_name.toLowerCase();
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".m4u") || name.endsWith(".m4v") || name.endsWith(".mov") || name.endsWith(".mpe") || name.endsWith(".mpeg") || name.endsWith(".mpg") || name.endsWith(".mpg4")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isImage(String file_name) {
        String name = file_name.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".bmp") || name.endsWith(".heic")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClassChange() {
        // The class is read again. If there is no current class, nothing is requested and the old
        // rows stay.
        mClassBean = AppUtils.getCurrentClass();
        if (mClassBean != null) {
            queryCoursewareList();
        }
    }

    private void queryCoursewareList() {
        Log.d(TAG, "queryCoursewareList");
        mPageIndex = 1;

        if (mClassBean != null) {
            // Page 1 with a page size of 10; the answer arrives with isRefresh set in
            // onClassCoursewareSuccess.
            mClassLogic.getClassCoursewareList(mClassBean.getClass_id(), mPageIndex, 10);
        } else {
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
        }
    }

    private void queryMoreCoursewareList() {
        Log.d(TAG, "queryMoreCoursewareList");
        mPageIndex += 1;

        // The next-page request goes out only when a class is set.
        if (mClassBean != null) {
            mClassLogic.getMoreClassCoursewareList(mClassBean.getClass_id(), mPageIndex, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives CommonLogic the current context again each time the fragment resumes.
        mCommonLogic.setContext(getContext());
    }

    @Override
    public void onPublishComplete(int type) {
        // 102: 班级课件发布完成
        if (type == 102) {
            queryCoursewareList();
        }
    }
}
