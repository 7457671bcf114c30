/*
 * Publishes one picked image as the timetable of the class passed in the hosting activity's
 * class_info extra. A tap on the schedule area goes through a permission check to a one-image
 * Matisse picker. onActivityResult keeps the first returned path and shows it in place of the
 * prompt. Publishing shows a progress dialog, compresses that path with Luban on an IO thread, and
 * hands the first compressed file to ClassLogic on the main thread. ClassLogic answers through the
 * two IClassPublishScheduleCallback methods, and both of them dismiss the dialog.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 老师发布班级课程表（一张图片）。
 */
public class PublishScheduleFragment extends BaseFragment implements IClassCallback.IClassPublishScheduleCallback {
    private static final String TAG = "PublishScheduleFragment";
    /**
     * Only results carrying this request code are read in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;

    private View mRootView;
    private ImageView mIvSchedule;
    private TextView mTvSelect;

    private ClassLogic mClassLogic;
    private ClassBean mClassBean;
    /**
     * Local path of the latest picked image; each new pick replaces it, and publishSchedule
     * refuses to run while it is empty.
     */
    private String mImagePath;
    /**
     * Shown by publishSchedule and dismissed on every outcome: an empty compression result, a
     * compression error, or either ClassLogic callback.
     */
    private LoadProgressDialog mLoadProgressDialog;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_schedule, container, false);
        // Without the class_info extra the class name stays unset, and publishSchedule returns at
        // once with no message.
        mClassBean = (ClassBean) getActivity().getIntent().getSerializableExtra("class_info");

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText("发布课程表");
        mIvSchedule = mRootView.findViewById(R.id.iv_schedule);
        mTvSelect = mRootView.findViewById(R.id.tv_select);
        if (mClassBean != null) {
            ((TextView) mRootView.findViewById(R.id.tv_class_name)).setText(mClassBean.getClass_name());
        }
        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        mRootView.findViewById(R.id.rl_schedule).setOnClickListener(v -> checkRxPermissions());
        mRootView.findViewById(R.id.btn_summit).setOnClickListener(v -> publishSchedule());

        mClassLogic = getLogic(ClassLogic.class);
        mLoadProgressDialog = new LoadProgressDialog(getContext(), "发布中...", false);
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            // Only the first path is used; a cancelled or empty result keeps the previous choice
            // and preview.
            if (paths != null && paths.size() > 0) {
                mImagePath = paths.get(0);
                ImageLoader.LoadImage(getContext(), mImagePath, mIvSchedule);
                mIvSchedule.setVisibility(View.VISIBLE);
                mTvSelect.setVisibility(View.GONE);
            }
        }
    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The combined result opens the picker only if all three permissions are granted.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        showSelectPhotoDialog();
                    } else {
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    private void showSelectPhotoDialog() {
        // maxSelectable(1) limits the picker to the single image that onActivityResult keeps.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void publishSchedule() {
        if (mClassBean == null) {
            return;
        }
        // TextUtils.isEmpty covers both a null path, when nothing has been picked yet, and an
        // empty one.
        if (TextUtils.isEmpty(mImagePath)) {
            ToastHelper.toastShortMessage("请选择课程表图片");
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(mImagePath);
        // The dialog is shown before compression starts, so every branch below has to dismiss it.
        mLoadProgressDialog.show();
        // 压缩后在主线程上传
        mDisposable.add(Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(list -> Luban.with(getContext()).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image")).load(list).get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    // A null or empty compressed list is handled like a failure so the dialog does
                    // not stay open.
                    if (files != null && files.size() > 0) {
                        mClassLogic.publishSchedule(mClassBean.getClass_id(), files.get(0));
                    } else {
                        mLoadProgressDialog.dismiss();
                        ToastHelper.toastShortMessage("发布课程表失败");
                    }
                }, e -> {
                    // Compression errors arrive here on the main thread, so dismissing the dialog
                    // and toasting are done on the UI thread.
                    Log.e(TAG, "" + e.getMessage());
                    mLoadProgressDialog.dismiss();
                    ToastHelper.toastShortMessage("发布课程表失败");
                }));
    }

    @Override
    public void onPublishScheduleSuccess(String message) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
        // Notifies IPublishCallback observers through NotificationCenter with the value 106 before
        // the activity closes.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(106);
        getActivity().finish();
    }

    @Override
    public void onPublishScheduleFailed(String message) {
        mLoadProgressDialog.dismiss();
        // The activity stays open with the chosen image so the user can publish again.
        ToastHelper.toastLongMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a compression still running so its callback does not run after the fragment is
        // destroyed.
        mDisposable.clear();
    }
}
