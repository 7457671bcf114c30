/*
 * Lets a user edit an already submitted homework answer. The homework and the submitted answer
 * come from the hosting activity's intent; the answer's text goes into the editor and its images
 * into an editable nine-grid. Images picked through the permission check and the Matisse picker
 * are added to the grid as local paths, and deleting a server image records its id in mDelImgIds.
 * On submit, only the local paths are compressed with Luban on an IO thread. The text, the deleted
 * ids and the compressed files then go to ClassLogic on the main thread, which answers through the
 * IStuModifyHomeworkCallback methods.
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
import android.widget.EditText;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 家长修改已提交的作业（文字和图片）。
 */
public class EditHomeworkStuFragment extends BaseFragment implements IClassCallback.IStuModifyHomeworkCallback {
    private static final String TAG = "EditHomeworkStuFragment";
    /**
     * Request code for the Matisse picker; onActivityResult only reads results carrying this code.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;

    private View mRootView;
    private EditText mEdtHomework;
    private NineGridView mNineGridSubmit;

    private ClassLogic mClassLogic;
    private HomeworkDetailBean mHomeworkDetailBean;
    private HomeworkStuBean mHomeworkStuBean;
    // 删除的已上传图片 id，逗号分隔
    private String mDelImgIds = "";
    /**
     * Holds the compression subscription started by submitHomework so onDestroy can drop it before
     * its result reaches ClassLogic.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_edit_homework_stu, container, false);
        // Both beans are read from the hosting activity's intent, not from fragment arguments;
        // without the STU_HOMEWORK extra the editor stays empty and submit does nothing.
        Intent intent = getActivity().getIntent();
        mHomeworkDetailBean = (HomeworkDetailBean) intent.getSerializableExtra("homework");
        mHomeworkStuBean = (HomeworkStuBean) intent.getSerializableExtra("STU_HOMEWORK");

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText("修改作业");
        mEdtHomework = mRootView.findViewById(R.id.edt_homework);
        mNineGridSubmit = mRootView.findViewById(R.id.nine_grid_submit);
        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        mRootView.findViewById(R.id.btn_summit).setOnClickListener(v -> submitHomework());
        mRootView.findViewById(R.id.iv_selected_photo).setOnClickListener(v -> checkRxPermissions());

        mClassLogic = getLogic(ClassLogic.class);
        // modifyHomeworkStudent 的进度框需要 Context
        mClassLogic.setContext(getContext());
        // The grid is configured before initView fills it with the submitted images.
        initNineGridSubmit();
        initView();
        return mRootView;
    }

    private void initView() {
        if (mHomeworkDetailBean != null) {
            ((TextView) mRootView.findViewById(R.id.tv_title)).setText(mHomeworkDetailBean.getTitle());
            TextView tvContent = mRootView.findViewById(R.id.tv_content);
            tvContent.setText(mHomeworkDetailBean.getContent());
            if (TextUtils.isEmpty(mHomeworkDetailBean.getContent())) {
                tvContent.setVisibility(View.GONE);
            }
        }
        // Without the submitted answer the editor stays empty, and submitHomework checks the same
        // field and then returns silently.
        if (mHomeworkStuBean == null) {
            ToastHelper.toastLongMessage("修改出错，请再来一次！");
            return;
        }
        mEdtHomework.setText(mHomeworkStuBean.getContent());
        List<NineGridBean> images = new ArrayList<>();
        if (mHomeworkStuBean.getImage_list() != null) {
            for (ImageBean entity : mHomeworkStuBean.getImage_list()) {
                String url = entity.getImage();
                // Relative paths get the upload server prefix and their backslashes become
                // slashes, so a stored a\b.jpg becomes the server address followed by a/b.jpg;
                // values already starting with http are used as they are.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = AppConfig.getUploadServer() + url.replace("\\", "/");
                }
                // 保留服务器 id，删除时记入 mDelImgIds
                images.add(new NineGridBean(entity.getId(), url));
            }
        }
        mNineGridSubmit.addDataList(images);
    }

    private void initNineGridSubmit() {
        mNineGridSubmit.setImageLoader(new GlideImageLoader());
        mNineGridSubmit.setColumnCount(4);
        mNineGridSubmit.setIsEditMode(true);
        // The add-more tile is hidden, so new images arrive only through iv_selected_photo and
        // onNineGirdAddMoreClick stays empty.
        mNineGridSubmit.setIsShowAddMore(false);
        mNineGridSubmit.setSingleImageSize(80);
        mNineGridSubmit.setSingleImageRatio(1f);
        mNineGridSubmit.setMaxNum(9);
        mNineGridSubmit.setSpcaeSize(1);
        mNineGridSubmit.setRatioOfDeleteIcon(0.2f);
        mNineGridSubmit.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridSubmit.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Only non-zero ids are recorded, and images added in onActivityResult use the
                // path-only constructor. Each id gets a trailing comma, so deleting 12 and then 15
                // leaves "12,15,".
                if (gridBean.getId() != 0) {
                    mDelImgIds += gridBean.getId() + ",";
                }
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves the grid unchanged; otherwise each
        // returned path is appended after the existing entries.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            List<NineGridBean> infoList = new ArrayList<>();
            for (String path : Matisse.obtainPathResult(data)) {
                infoList.add(new NineGridBean(path));
            }
            mNineGridSubmit.addDataList(infoList);
        }
    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one combined result, which is granted only when all three
        // permissions are granted; if any one is denied, the toast shows instead of the picker.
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
        // The picker limit is 8 minus the images already in the grid, so 3 shown images allow 5
        // more; at 8 or more the picker is not opened.
        int maxCount = 8 - mNineGridSubmit.getDataList().size();
        if (maxCount <= 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(maxCount)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void submitHomework() {
        if (mHomeworkStuBean == null) {
            return;
        }
        List<NineGridBean> imgs = mNineGridSubmit.getDataList();
        // The text is not trimmed, so whitespace alone counts as content; the check blocks only
        // when the text is empty and the grid has no images.
        if (TextUtils.isEmpty(mEdtHomework.getText().toString()) && imgs.size() <= 0) {
            ToastHelper.toastLongMessage("请输入作业内容或作业照片");
            return;
        }
        // Removes the trailing comma left by onNineGirdItemDeleted, so "12,15," is sent as
        // "12,15"; with no deletions the empty string is sent.
        final String delIds = mDelImgIds.endsWith(",")
                ? mDelImgIds.substring(0, mDelImgIds.length() - 1) : mDelImgIds;
        // 只上传本地新选的图片
        List<String> paths = new ArrayList<>();
        for (NineGridBean entity : imgs) {
            // The test is a prefix check: origin URLs starting with http are treated as already on
            // the server and are not compressed again.
            if (!entity.getOriginUrl().startsWith("http")) {
                paths.add(entity.getOriginUrl());
            }
        }
        // 压缩后在主线程提交
        mDisposable.add(Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(list -> Luban.with(getContext()).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image")).load(list).get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    // The error passes through observeOn(mainThread) first, so the toast runs on
                    // the main thread. onErrorResumeNext then ends the stream empty, so a failed
                    // compression submits nothing and the error never reaches subscribe, which has
                    // no error handler.
                    Log.e(TAG, "" + e.getMessage());
                    ToastHelper.toastLongMessage("图片处理失败，请重试");
                })
                .onErrorResumeNext(Flowable.empty())
                .subscribe(files -> mClassLogic.modifyHomeworkStudent(mHomeworkStuBean.getClass_id(),
                        mHomeworkStuBean.getStu_id(), mHomeworkStuBean.getId(), delIds,
                        mEdtHomework.getText().toString(), files)));
    }

    @Override
    public void onStuModifyHomeworkSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        // finish only schedules teardown, so the request below still runs with this fragment's
        // fields.
        getActivity().finish();
        // 刷新作业详情里的提交列表
        mClassLogic.getStuHomeworkList(mHomeworkStuBean.getClass_id(), mHomeworkStuBean.getHomework_id(), 1, 10);
    }

    @Override
    public void onStuModifyHomeworkFailed(String msg) {
        // The screen stays open with the edits and recorded deletions intact, so submit can be
        // tapped again.
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes a compression still in progress so its submit callback never runs after
        // destroy, while the container stays usable.
        mDisposable.clear();
    }

    private void galleryImages(int position, List<NineGridBean> imageInfos) {
        // The whole grid list is passed along with the tapped position, and the cast needs that
        // list to be Serializable. Any exception, such as a failed cast or a detached activity, is
        // printed and no preview opens.
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Zero animation resources turn off the enter and exit transitions.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
