/*
 * Builds the screen for publishing a classroom post with a title, body text and either a grid of
 * up to nine images or one video, all seeded from the hosting activity's intent. Publishing
 * depends on mMediaType. For images, each selected file is uploaded in turn through TXUGCPublish.
 * After each completion the fragment calls onUpload on the IUploadMedia observer fetched from
 * NotificationCenter, which this class implements, and the last step hands the collected JSON
 * results to ClassLogic.publishCircle. For video, the single file is uploaded and its JSON result
 * is published the same way. The publish and upload steps share mUploadPosition, mSelectedMedia
 * and mUploadMedia, and success callbacks notify IPublishCallback observers and finish the
 * activity.
 */
package com.obrirel.xss.ui.classroom;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.XssApplication;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.MomentsDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.IUploadMedia;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.MediaBean;
import com.obrirel.xss.model.VideoBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.classroom.widgets.ijkplayer.SampleCoverVideo;
import com.obrirel.xss.ui.classroom.widgets.ijkplayer.SampleListener;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.FileUtils;
import com.obrirel.xss.utils.TXUGCSignature;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.videoupload.TXUGCPublish;
import com.obrirel.xss.videoupload.TXUGCPublishTypeDef;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import top.zibin.luban.Luban;

/**
 * Implements the publish-show, publish-circle and upload-step callbacks, so ClassLogic results and
 * the image upload loop all land back in this fragment.
 */
public class PublishShowFragment extends BaseFragment implements IClassCallback.IClassPublishShowCallback,
        IClassCallback.IPublishCircleCallback, IUploadMedia {

    private static final String TAG = PublishShowFragment.class.getSimpleName();
    /**
     * Passed to Matisse forResult and matched in onActivityResult to pick out image selections.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private static final int REQUEST_CODE_SEND_TIME = 101;

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.edt_show_text)
    EditText mEdtShowText;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_title)
    EditText mEdtShowTitle;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.video_view)
    SampleCoverVideo sampleCoverVideo;
    @BindView(R.id.tv_re_record)
    TextView tvReRecord;

    /**
     * Paths from the "FILE_CHOOSE" extra; in image mode they prefill the grid, in video mode only
     * element 0 is used as the video path.
     */
    private List<String> mFileList;
    /**
     * Package-private so ShowMediaChoiceListener can pass it on to the camera activity.
     */
    ClassBean mClassBean;
    /**
     * 0 selects the image grid and 1 the single video; for any other value initView shows neither
     * branch and publish does nothing.
     */
    private int mMediaType = 0;
    /**
     * Publish time in seconds, fixed once in initView; the default title multiplies it by 1000 to
     * get milliseconds.
     */
    private long mPubTime;
    /**
     * Dismissed by the publish-show callbacks, by the publish catch block and by withRx when
     * mClassBean is null.
     */
    private LoadProgressDialog loadProgressDialog;

    private ClassLogic mClassLogic;
    private CompositeDisposable mDisposable;

    /**
     * Horizontal, non-cancelable upload progress; it is dismissed by the publish-circle callbacks
     * or when an upload fails to start.
     */
    private ProgressDialog mProgress;
    private View mRootView;

    /**
     * Empty means there is no video; back and re-record delete the file and reset this to "" so
     * publish no longer uploads it.
     */
    private String mVideoPath;
    /**
     * Created lazily on the first video upload and reused, so its listener is registered only
     * once.
     */
    private TXUGCPublish mVideoPublish = null;
    /**
     * Created lazily for image uploads and reused across every file in the loop, with one listener
     * for all of them.
     */
    private TXUGCPublish mMediaPublish = null;
    /**
     * JSON strings of finished image uploads in upload order; publish clears it, and onUpload
     * passes it to publishCircle.
     */
    private List<String> mUploadMedia = new ArrayList<>();
    /**
     * Snapshot of the grid's origin URLs taken when publish is pressed, so later grid edits don't
     * change the running loop.
     */
    private List<String> mSelectedMedia = new ArrayList<>();
    /**
     * Index of the next file in mSelectedMedia; it advances on each completed upload and on each
     * upload that fails to start.
     */
    private int mUploadPosition = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_show, container, false);
        ButterKnife.bind(this, mRootView);
        // Extras come from the activity's intent, not from fragment arguments, and must be read
        // before initView, which depends on all three.
        final Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mFileList = (List<String>) intent.getSerializableExtra("FILE_CHOOSE");
        mMediaType = intent.getIntExtra("MEDIA_TYPE", 0);
        // Created before any compression so withRx can register its subscription here.
        mDisposable = new CompositeDisposable();
        initView();
        // Only shown by nothing in this fragment; the show callbacks dismiss it.
        loadProgressDialog = new LoadProgressDialog(getContext(), "\u53d1\u5e03\u4e2d...", false);
        // The permission result only produces a toast when denied; the screen stays usable either
        // way.
        checkRxPermissions();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Matisse image picks are handled; the paths are appended to the grid's existing
        // items, not swapped in.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null) {
                        // Matisse returns file paths, which become the origin URLs that publish
                        // later uploads.
                        List<String> pathList = Matisse.obtainPathResult(data);
                        List<NineGridBean> dataList = new ArrayList<>();
                        for (String s : pathList) {
                            dataList.add(new NineGridBean(s));
                        }
                        mNineGridView.addDataList(dataList);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void initView() {
        mBarTitle.setText("\u53d1\u5e03\u8bfe\u5802\u98ce\u91c7");
        tvRight.setVisibility(View.VISIBLE);
        // ClassLogic must receive the context before any publish call uses it.
        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());
        // Not cancelable, even by touching outside, so the upload loop can't be hidden while it
        // runs.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("\u4e0a\u4f20\u4e2d...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        // One try covers both modes, so a null mClassBean or an empty mFileList in video mode only
        // logs a stack trace; mPubTime is still set afterwards.
        try {
            mTvClassName.setText(mClassBean.getClass_name());
            if (mMediaType == 0) {
                sampleCoverVideo.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.GONE);
                // The grid must be configured before items are added to it.
                initNineGridView();
                if (mFileList != null && mFileList.size() > 0) {
                    List<NineGridBean> dataList = new ArrayList<>();
                    for (String s : mFileList) {
                        dataList.add(new NineGridBean(s));
                    }
                    mNineGridView.addDataList(dataList);
                }
                mNineGridView.setVisibility(View.VISIBLE);
            } else if (1 == mMediaType) {
                mNineGridView.setVisibility(View.GONE);
                sampleCoverVideo.setVisibility(View.VISIBLE);
                tvReRecord.setVisibility(View.VISIBLE);
                // An empty list throws here and lands in the catch, leaving mVideoPath null.
                mVideoPath = mFileList.get(0);
                setVideo(mVideoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken at view creation, not at publish time, so a post made minutes later still carries
        // this timestamp.
        mPubTime = System.currentTimeMillis() / 1000;
    }

    @OnClick({R.id.rl_back, R.id.tv_right, R.id.tv_re_record})
    public void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Leaving the screen deletes the video file at mVideoPath before finishing.
                if (!TextUtils.isEmpty(mVideoPath)) {
                    final File file = new File(mVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    mVideoPath = "";
                }
                getActivity().finish();
                break;
            case R.id.tv_right:
                //点击事件
                publish();
                break;
            case R.id.tv_re_record:
                // Deleting and clearing the path hides the player, but mMediaType stays 1, so a
                // later publish takes the video branch with no path.
                if (!TextUtils.isEmpty(mVideoPath)) {
                    final File file = new File(mVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    mVideoPath = "";
                }
                sampleCoverVideo.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void publish() {
        try {
            // An empty title is replaced by the formatted publish date plus a fixed suffix,
            // written back into the field.
            if (TextUtils.isEmpty(mEdtShowTitle.getText().toString())) {
                mEdtShowTitle.setText(TimeUtil.getTitleTime(mPubTime * 1000) + "\u7684\u8bfe\u5802\u98ce\u91c7");
            }
            List<NineGridBean> dataList = mNineGridView.getDataList();
            // Rejects the post only when text, grid items and video path are all empty; any one of
            // them is enough to continue.
            if (TextUtils.isEmpty(mEdtShowText.getText().toString()) && dataList.size() == 0 &&
                    TextUtils.isEmpty(mVideoPath)) {
                ToastHelper.toastLongMessage("\u8bf7\u8f93\u5165\u8bfe\u5802\u98ce\u91c7\u5185\u5bb9\u6216\u8005\u8bfe\u5802\u98ce\u91c7\u7167\u7247\u3001\u89c6\u9891");
                return;
            }
            //上传所选内容后发布
            if (mMediaType == 0) {//图片
                // Both lists are cleared so a retry after a failure starts a fresh upload from the
                // first file.
                mUploadMedia.clear();
                mSelectedMedia.clear();
                for (NineGridBean gridBean : dataList) {
                    mSelectedMedia.add(gridBean.getOriginUrl());
                }
                // Starts the loop: for 3 images the message reads "…1/3", the bar resets to 0 of
                // 100, and onUpload uploads index 0.
                if (mSelectedMedia.size() > 0) {
                    mUploadPosition = 0;
                    mProgress.setMessage("\u4e0a\u4f20\u4e2d..." + (mUploadPosition + 1) + "/" + mSelectedMedia.size());
                    mProgress.setProgress(0);
                    mProgress.setMax(100);
                    mProgress.show();
                    NotificationCenter.INSTANCE.getObserver(IUploadMedia.class).onUpload();
                } else {
                    // With no images, the post is published directly with a null media string and
                    // an empty list.
                    mClassLogic.publishCircle(mClassBean.getClass_id(), mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), null, new ArrayList<>(), mPubTime, mMediaType);
                }
            } else if (1 == mMediaType) {//视频
                if (!TextUtils.isEmpty(mVideoPath)) {
                    beginUploadVideo();
                } else {
                    // Video mode without a file publishes with an empty media string and media
                    // type 0, not 1.
                    mClassLogic.publishCircle(mClassBean.getClass_id(), mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), "", new ArrayList<>(), mPubTime, 0);
                }
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
        }
    }

    @Override
    public void onUpload() {
        try {
            // Example with 2 files: position 0 uploads, completion makes it 1 and uploads again,
            // and completion makes it 2, which fails this check and publishes.
            if (mUploadPosition < mSelectedMedia.size()) {
                mProgress.setMessage("\u4e0a\u4f20\u4e2d..." + (mUploadPosition + 1) + "/" + mSelectedMedia.size());
                mProgress.setProgress(0);
                // The name is class id, user id and the current time to the second, so files
                // uploaded within the same second share a name.
                String fileName = mClassBean.getClass_id() + "_" + mClassBean.getUser_id() + "_" +
                        new SimpleDateFormat("yyyyMMdd_HHmmss", TimeUtil.getLocale()).format(new Date());
                beginUploadMedia(fileName, mSelectedMedia.get(mUploadPosition));
            } else {
                mClassLogic.publishCircle(mClassBean.getClass_id(), mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), null, mUploadMedia, mPubTime, mMediaType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private so ShowMediaChoiceListener can call it; position is passed straight to
     * maxSelectable.
     */
    final void showSelectPhotoDialog(final int position) {
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one result that is granted only if all three permissions are
        // granted.
        rxPermissions
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // The picked paths come back through onActivityResult under
                        // REQUEST_CODE_CHOOSE.
                        Matisse.from(PublishShowFragment.this)
                                .choose(MimeType.ofImage(), false)
                                .countable(true)
                                .capture(false)  //是否显示摄像机
                                .captureStrategy(
                                        new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                                .maxSelectable(position)
                                .gridExpectedSize(getResources()
                                        .getDimensionPixelSize(R.dimen.grid_expected_size)) //展示图片的大小
                                .restrictOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //方向
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .setOnSelectedListener((uriList, pathList) -> {
                                    // The selection listener only logs; the grid is updated from
                                    // onActivityResult.
                                    Log.e("onSelected",
                                            "onSelected: pathList=" + pathList);
                                })
                                .showSingleMediaType(true)
                                .autoHideToolbarOnSingleTap(true)
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastHelper.toastLongMessage("\u9700\u8981\u6388\u6743\u6743\u9650\u624d\u80fd\u529f\u80fd\u4f7f\u7528\u529f\u80fd\uff01");
                        } else {
                            ToastHelper.toastLongMessage("\u9700\u8981\u6388\u6743\u6743\u9650\u624d\u80fd\u529f\u80fd\u4f7f\u7528\u529f\u80fd\uff01");
                        }
                    }
                });
    }

    private void initNineGridView() {
        //设置图片加载器
        mNineGridView.setImageLoader(new GlideImageLoader());
        //设置列
        mNineGridView.setColumnCount(3);
        //设置是否为编辑模式
        mNineGridView.setIsEditMode(true);
        //设置单张图片的尺寸
        mNineGridView.setSingleImageSize(100);
        //设置单张图片的比例（宽:高）
        mNineGridView.setSingleImageRatio(1);
        //设置添加图片的最大数量
        mNineGridView.setMaxNum(9);
        //设置图片之间的间隔
        mNineGridView.setSpcaeSize(6);
        //设置delete图标与图片的比例
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        //设置是否显示添加图片按钮
        mNineGridView.setIsShowAddMore(true);
        mNineGridView.setIcAddMoreResId(R.mipmap.ic_ngv_add_pic);
        //设置图片点击事件
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int position) {
                // 添加更多点击事件
                Log.d(TAG, "here");
                // Position 9 opens the shoot-or-album dialog, and any other value opens the album
                // picker with that value as its limit.
                if (9 == position) {
                    //选择拍摄或相册
                    showSelectDialog();
                } else {
                    //选择图片
                    showSelectPhotoDialog(position);
                }
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean model, NineGirdImageContainer imgContainer) {
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean model, NineGirdImageContainer imgContainer) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean model, NineGirdImageContainer imgContainer) {
            }
        });
    }

    // 压缩图片集合后发布
    private <T> void withRx(List<T> list) {
        // Compresses the list on the io scheduler with Luban into the app's "Image" directory and
        // skips files below the ignoreBy threshold of 100.
        mDisposable.add(Flowable.just(list).observeOn(Schedulers.io()).map(new Function<List<T>, List<File>>() {
            @Override
            public List<File> apply(List<T> list) throws Exception {
                return Luban.with(getContext()).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image")).ignoreBy(100).load(list).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, throwable.getMessage());
            }
        }).onErrorResumeNext(Flowable.<List<File>>empty()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) {
                if (mClassBean != null) {
                    // The result returns through onPublishShowSuccess or onPublishShowFailed.
                    mClassLogic.publishClassroomShow(mClassBean.getClass_id(), mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), files, mPubTime, mMediaType, null);
                } else {
                    ToastHelper.toastLongMessage("\u53d1\u5e03\u5931\u8d25");
                    loadProgressDialog.dismiss();
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Releases every GSY player before the fragment is torn down.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPublishShowSuccess(final String message) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
        // Tells publish observers with code 107 before closing the screen.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(107);
        getActivity().finish();
    }

    /**
     * The screen stays open so the user can retry.
     */
    @Override
    public void onPublishShowFailed(final String errMsg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(errMsg);
    }

    @Override
    public void onPublishCircleSuccess(String message) {
        // This path serves both the image loop and the video upload, which both end in
        // publishCircle.
        mProgress.dismiss();
        ToastHelper.toastLongMessage(message);
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(107);
        getActivity().finish();
    }

    @Override
    public void onPublishCircleFailed(String message) {
        // The screen stays open; publish clears mUploadMedia and mSelectedMedia on the next
        // attempt.
        mProgress.dismiss();
        ToastHelper.toastLongMessage(message);
    }

    private void checkRxPermissions() {
        // Both denial branches show the same toast, and a grant does nothing further.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastHelper.toastLongMessage("\u8be5\u529f\u80fd\u9700\u8981\u62cd\u6444\u548c\u5b58\u50a8\u6743\u9650\uff01");
                        } else {
                            ToastHelper.toastLongMessage("\u8be5\u529f\u80fd\u9700\u8981\u62cd\u6444\u548c\u5b58\u50a8\u6743\u9650\uff01");
                        }
                    }
                });
    }

    private void setVideo(String url) {
        try {
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            // Lazy setup delays loading the player until it is needed; cacheWithPlay caches while
            // playing.
            gsyVideoOption.setIsTouchWiget(false)
                    .setUrl(url)
                    .setSetUpLazy(true)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setPlayTag("PlayTag")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                        @Override
                        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                            Log.d("GSYVideo", "progress:" + progress);
                        }
                    })
                    .setVideoAllCallBack(new SampleListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Unmutes only when the player isn't fullscreen; the fullscreen
                            // callbacks unmute on their own.
                            if (!sampleCoverVideo.isIfCurrentIsFullscreen()) {
                                //不静音
                                GSYVideoManager.instance().setNeedMute(false);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            //全屏不静音
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                            // objects[0] is cast to String and used as the fullscreen player's
                            // title.
                            sampleCoverVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }
                    }).build(sampleCoverVideo);

            //隐藏标题
            sampleCoverVideo.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            sampleCoverVideo.getBackButton().setVisibility(View.GONE);

            //全屏按钮
            sampleCoverVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sampleCoverVideo.startWindowFullscreen(getContext(), true, true);
                }
            });

            // The cover is a thumbnail of mVideoPath, not of url; initView passes the same path
            // for both.
            sampleCoverVideo.loadCoverImage(FileUtils.getVideoThumb(mVideoPath),  R.mipmap.bg_choose_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void beginUploadVideo() {
        try {
            // Reset before every attempt, so a retry starts the bar at 0.
            mProgress.setProgress(0);
            mProgress.setMax(100);
            mProgress.show();
            if (mVideoPublish == null) {
                // 初始化视频上传
                mVideoPublish = new TXUGCPublish(XssApplication.instance(), "independence_android");
                // 注册上传事件回调
                mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(final long uploadBytes, final long totalBytes) {
                        // Multiplying before dividing keeps the percentage from truncating: 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        mProgress.setProgress((int) (uploadBytes * 100 / totalBytes));
                    }

                    @Override
                    public void onPublishComplete(final TXUGCPublishTypeDef.TXPublishResult result) {
                        Log.d(PublishShowFragment.TAG, result.retCode + " Msg:" + (result.retCode == 0 ? result.videoURL : result.descMsg));
                        // The bean is built and published whatever retCode is, so a failed upload
                        // is still posted with its error code and message inside the JSON.
                        final VideoBean videoBean = new VideoBean(0, result.retCode,
                                result.descMsg, result.videoId, result.videoURL, result.coverURL);
                        final Gson gson = new Gson();
                        String media = gson.toJson(videoBean);
                        mClassLogic.publishCircle(mClassBean.getClass_id(), mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), media, new ArrayList<>(), mPubTime, mMediaType);
                    }
                });
            }
            final TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
            // A new signature is computed for each upload.
            param.signature = getSign();
            param.videoPath = mVideoPath;
            param.coverPath = FileUtils.getVideoThumb(mVideoPath);

            final int ret = mVideoPublish.publishVideo(param);
            // A non-zero return means the upload never started, so no callback will follow and the
            // dialog is closed here.
            if (ret != 0) {
                ToastHelper.toastLongMessage("\u53d1\u5e03\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + ret);
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginUploadMedia(String mediaFileName, String mediaPath) {
        try {
            if (mMediaPublish == null) {
                // 初始化媒体上传
                mMediaPublish = new TXUGCPublish(XssApplication.instance(), "independence_android");
                // 注册上传事件回调
                mMediaPublish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
                    @Override
                    public void onMediaPublishProgress(final long uploadBytes, final long totalBytes) {
                        // Same percentage as the video upload, shown for the current file only;
                        // onUpload resets it to 0 for each file.
                        mProgress.setProgress((int) (uploadBytes * 100 / totalBytes));
                    }

                    @Override
                    public void onMediaPublishComplete(final TXUGCPublishTypeDef.TXMediaPublishResult result) {
                        Log.d(PublishShowFragment.TAG, result.retCode + " Msg:" + (result.retCode == 0 ? result.mediaURL : result.descMsg));
                        final MediaBean mediaBean = new MediaBean(0, result.retCode,
                                result.descMsg, result.mediaId, result.mediaURL);
                        final Gson gson = new Gson();
                        String media = gson.toJson(mediaBean);
                        // Appending, advancing the index and triggering onUpload must happen in
                        // this order, or the next file or the final publish would be skipped or
                        // repeated.
                        mUploadMedia.add(media);
                        mUploadPosition ++;
                        NotificationCenter.INSTANCE.getObserver(IUploadMedia.class).onUpload();
                    }
                });
            }
            final TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();

            param.signature = getSign();
            param.fileName = mediaFileName;
            param.mediaPath = mediaPath;

            final int ret = mMediaPublish.publishMedia(param);
            if (ret != 0) {
                // A file that fails to start is skipped: the index advances without adding a
                // result, so mUploadMedia can end up shorter than mSelectedMedia.
                ToastHelper.toastLongMessage("\u53d1\u5e03\u5931\u8d25\uff0c\u8df3\u8fc7\uff0c\u9519\u8bef\u7801\uff1a" + ret);
                mUploadPosition++;
                NotificationCenter.INSTANCE.getObserver(IUploadMedia.class).onUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSign() {
        String signature = "";
        try {
            // 计算上传的授权签名信息
            TXUGCSignature txugcSignature = new TXUGCSignature();
            // Signs with the current time in seconds and a random value from 0 up to
            // Integer.MAX_VALUE - 1.
            txugcSignature.setCurrentTime(System.currentTimeMillis() / 1000);
            txugcSignature.setRandom(new Random().nextInt(Integer.MAX_VALUE));
            txugcSignature.setSignValidDuration(172800);
            signature = txugcSignature.getUploadSignature();
            return signature;
        } catch (Exception e) {
            // On failure the empty signature is still returned and used by the upload.
            Log.d(PublishShowFragment.TAG, "\u83b7\u53d6\u7b7e\u540d\u5931\u8d25");
        }
        return signature;
    }

    private void showSelectDialog() {
        // Unlike the other permission requests, this one also asks for RECORD_AUDIO.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // The dialog spans the screen width, and ShowMediaChoiceListener handles
                        // the chosen item.
                        MomentsDialog dialog = new MomentsDialog
                                .Builder()
                                .setSelectListener(new ShowMediaChoiceListener(PublishShowFragment.this))
                                .setWidth(DimensionUtil.getScreenWidth(getContext()))//该处可以设置尺寸
                                .build();
                        showDialog(dialog);
                    } else {
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastHelper.toastLongMessage("\u8be5\u529f\u80fd\u9700\u8981\u62cd\u6444\u548c\u5b58\u50a8\u6743\u9650\uff01");
                            return;
                        } else {
                            ToastHelper.toastLongMessage("\u8be5\u529f\u80fd\u9700\u8981\u62cd\u6444\u548c\u5b58\u50a8\u6743\u9650\uff01");
                            return;
                        }
                    }
                });
    }
}
