/*
 * Shows one homework assignment and lets the current student answer it with text and photos. The
 * assignment comes from the hosting activity's "homework" extra and fills a read-only image grid.
 * The student's own photos come from the Matisse picker, which opens only after storage and camera
 * permissions are granted, and they collect in an editable grid. On submit, the photo paths are
 * compressed by Luban on an IO thread. The compressed files and the typed text then go to
 * ClassLogic.replyHomework, and the reply callbacks below show the result. Every compression
 * stream is held in mDisposable, which onDestroyView disposes.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.annotation.SuppressLint;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class SubmitHomeworkFragment extends BaseFragment implements IClassCallback.IClassReplyHomeworkCallback {


    /**
     * Ties the picker launched in showSelectPhotoDialog to the branch in onActivityResult; both
     * must use this same value.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;

    private static final String TAG = "SubmitHomeworkFragment";
    private View mRootView;
    @BindView(R.id.edt_homework)
    EditText mEdtHomework;                      //作业文本
    @BindView(R.id.nine_grid_submit)
    NineGridView mNineGridSubmit;               //作业信息-可添加图片
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;                         //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;                          //作业标题
    @BindView(R.id.tv_content)
    TextView mTvContent;                        //作业内容
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;                 //作业信息

    private CommonLogic mCommonLogic;
    private ClassBean mClassBean;
    private HomeworkDetailBean mHomeworkDetailBean;
    private ClassLogic mClassLogic;     //业务逻辑层
    private CompositeDisposable mDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_submit_homework, container, false);
        ButterKnife.bind(this, mRootView);

        // initView dereferences this bean without a null check, so the hosting activity must put a
        // HomeworkDetailBean under "homework".
        mHomeworkDetailBean = (HomeworkDetailBean) getActivity().getIntent().getSerializableExtra("homework");
        // Read once here and used only at submit time, for the class id and the student id.
        mClassBean = AppUtils.getCurrentClass();
        // Must exist before withRx can run; onDestroyView disposes it.
        mDisposable = new CompositeDisposable();
        initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the grid unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    // The picker returns local file paths, and each path becomes one grid entry
                    // appended after the photos already chosen. If anything throws before
                    // addDataList, nothing from this selection is added.
                    List<String> select = Matisse.obtainPathResult(data);
                    List<NineGridBean> list = new ArrayList<>();
                    for (String s : select) {
                        list.add(new NineGridBean(s));
                    }
                    mNineGridSubmit.addDataList(list);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void initView() {
        mBarTitle.setText("提交作业");
        mCommonLogic = getLogic(CommonLogic.class);
        mClassLogic = getLogic(ClassLogic.class);
        // Sets the context before replyHomework can be called from submitHomework.
        mClassLogic.setContext(getContext());
        initNineGridView();
        initNineGridSubmit();

        mTvTitle.setText(mHomeworkDetailBean.getTitle());
        mTvContent.setText(mHomeworkDetailBean.getContent());
        // Hides the content view when the assignment has no text, so no empty block is shown.
        if (TextUtils.isEmpty(mHomeworkDetailBean.getContent())) {
            mTvContent.setVisibility(View.GONE);
        }

        List<ImageBean> images = mHomeworkDetailBean.getImage();
        List<NineGridBean> list = new ArrayList<>();

        for (ImageBean image : images) {
            String url = image.getImage();
            //相对路径需要拼接上传服务器地址
            if (!TextUtils.isEmpty(url)) {
                // Relative paths get the upload server prefix, and backslashes become slashes, so
                // "img\\a.jpg" turns into the server prefix followed by "img/a.jpg". Full URLs
                // starting with "http" are kept as they are. Empty URLs are not rewritten but are
                // still added to the grid.
                if (!url.startsWith("http")) {
                    url = AppConfig.getUploadServer() + url.replace("\\", "/");
                }
            }
            list.add(new NineGridBean(url));
        }
        //全部插入集合
        mNineGridView.addDataList(list);
    }

    /**
     * Dispatches the three clicks wired in the binding class: back closes the activity, the photo
     * icon starts the permission check, and submit validates and uploads.
     */
    @OnClick({R.id.rl_back, R.id.btn_summit, R.id.iv_selected_photo})
    public void onViewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
            case R.id.btn_summit:
                submitHomework();
                break;
        }
    }

    /**
     * Read-only grid for the teacher's images: edit mode and the add-more tile are off, it uses 4
     * columns and holds at most 8 images. Every item listener is left empty.
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }
        });
    }

    /**
     * Editable grid holding the student's photos, with edit mode on and a maximum of 9 images.
     * Photos are added only through the picker result, not through an add-more tile.
     */
    private void initNineGridSubmit() {
        mNineGridSubmit.setImageLoader(new GlideImageLoader());
        mNineGridSubmit.setColumnCount(4);
        mNineGridSubmit.setIsEditMode(true);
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
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer container) {
            }
        });
    }


    /**
     * 检查并申请存储和相机权限
     */
    @SuppressLint("CheckResult")
    private void checkRxPermissions() {
        // requestEachCombined emits a single combined result for all three permissions, so granted
        // is true only when all of them are granted. A denial with a rationale and a permanent
        // denial both show the same long toast.
        new RxPermissions(getActivity())
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        // 用户勾选了不在提示的时候也弹出
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    /**
     * 选择图片来源
     */
    private void showSelectPhotoDialog() {
        // Remaining capacity is counted against 8. For example, with 3 photos already in the grid
        // the picker allows 5 more, and with 8 it shows the limit toast and never opens.
        int num = 8 - mNineGridSubmit.getDataList().size();
        if (num == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                //最大选择数
                .maxSelectable(num)
                //添加过滤器
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                //设置列数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                //强制方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                //缩略图比例
                .thumbnailScale(0.85f)
                //使用的图片加载引擎
                .imageEngine(new GlideEngine())
                //设置监听
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                //仅显示单一媒体类型
                .showSingleMediaType(true)
                //点击选择之后原始图或者gif默认隐藏Toolbar，这一行打开它的自动显示与隐藏功能。
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> Log.e("isChecked", "onCheck: isChecked=" + isChecked))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        try {
            List<NineGridBean> dataList = mNineGridSubmit.getDataList();
            // A submission needs either text or at least one photo; text alone or photos alone
            // passes this check.
            if (TextUtils.isEmpty(mEdtHomework.getText().toString()) && dataList.size() <= 0) {
                ToastHelper.toastLongMessage("请输入作业内容或作业照片");
                return;
            }
            List<String> imgPath = new ArrayList<>();
            // Collects each grid entry's original local path, which becomes the input list for
            // compression.
            for (NineGridBean nineGridBean : dataList) {
                imgPath.add(nineGridBean.getOriginUrl());
            }
            //压缩图片 提交作业
            withRx(imgPath);
        } catch (Exception ignored) {
        }
    }

    /**
     * rxjava压缩图片
     */
    private <T> void withRx(List<T> imgPath) {
        // Flowable.just emits the whole path list once. observeOn(io) runs the blocking Luban call
        // off the main thread, and the second observeOn brings the file list back to the main
        // thread, where the views and replyHomework are used. On a compression error, doOnError
        // logs and shows a toast, then onErrorResumeNext completes the stream empty, so the
        // subscriber is never called and nothing is sent.
        mDisposable.add(
                Flowable.just(imgPath)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(List<T> list) throws Exception {
                                // Luban compresses every path synchronously through get(), writing
                                // the output into the app's "Image" directory, and returns the
                                // compressed files.
                                return Luban.with(getContext())
                                        .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                                        .load(list)
                                        .get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TAG, throwable.getMessage());
                                ToastHelper.toastLongMessage("作业提交失败");
                            }
                        })
                        .onErrorResumeNext(Flowable.<List<File>>empty())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(List<File> list) {
                                // With no current class, a failure toast is shown. With a class
                                // but no student info, the case is only logged and the user sees
                                // nothing. The reply's outcome comes back through
                                // onReplyHomeworkSuccess or onReplyHomeworkFailed.
                                if (mClassBean != null) {
                                    StudentBean student = mClassBean.getStudent_info();
                                    if (student != null) {
                                        mClassLogic.replyHomework(mClassBean.getClass_id(), student.getId(),
                                                mHomeworkDetailBean.getId(), mEdtHomework.getText().toString(), list);
                                    } else {
                                        Log.d(TAG, "作业提交失败(stu为null)");
                                    }
                                } else {
                                    ToastHelper.toastLongMessage("作业提交失败");
                                }
                            }
                        })
        );
    }

    @Override
    public void onDestroyView() {
        // Disposing before the views go away cancels a pending compression, so its subscriber
        // cannot read mEdtHomework after the view is gone.
        mDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onReplyHomeworkSuccess(String message) {
        ToastHelper.toastLongMessage(message);
        //发送通知 提交作业成功
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IHadSubmitHwCallback.class).onHadSubmit();
        getActivity().finish();
    }

    @Override
    public void onReplyHomeworkFailed(String message) {
        // Only a toast is shown, and the screen stays open with its text and photos so the user
        // can submit again.
        ToastHelper.toastLongMessage(message);
    }
}
