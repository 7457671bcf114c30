/*
 * Runs the screen for submitting a daily check-in. It shows the task's title, text and images from
 * the hosting activity's intent, and lets the user add up to 8 photos through Matisse and attach
 * recordings returned by a recording screen. On submit, local image paths are compressed with
 * Luban on an io thread. The result then goes to ClassLogic.clockOn, or to setMissedDailyStudent
 * when the "isSetMissed" extra is set, together with the typed text and the audio adapter's file
 * paths. The outcome comes back through the IClassClockOnCallback methods, which close the
 * progress dialog. The clock-on grid's data list and the audio adapter's data source are the
 * shared state that submission reads.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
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
import com.obrirel.xss.adapter.AudioRecFileListAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.AudioBean;
import com.obrirel.xss.model.AudioRecBean;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class SubmitClockOnFragment extends BaseFragment implements IClassCallback.IClassClockOnCallback {

    private static final String TAG = "SubmitClockOnFragment";
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.edt_clock_on_text)
    EditText edtClockOnText;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.ngv_clock_on)
    NineGridView mNgvClockOn;
    @BindView(R.id.gv_audio_list)
    MyGridView audioFileView;
    private LoadProgressDialog loadProgressDialog;
    private CompositeDisposable mDisposable;
    /**
     * Request code for the Matisse picker, checked in onActivityResult to tell photo results apart
     * from recording results.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private View mRootView;
    /**
     * Read from the "class_clock" extra. It supplies the title, content and preview images, and
     * its id is sent with every submission.
     */
    private DailyDetailBean mDailyDetailBean;

    /**
     * Created on the first audio tap and reused for later taps. It is released and nulled in
     * onDestroyView.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set true when playback starts in onPrepared and false on completion or when the player is
     * released.
     */
    private boolean mIsPlaying = false;
    private ClassLogic mClassLogic;
    private AudioRecFileListAdapter mAudioRecFileListAdapter;
    private ClassBean mClassBean;
    /**
     * When true, submission calls setMissedDailyStudent with mClockInDate instead of clockOn.
     */
    private boolean isSetMissedDailyStudent = false;
    /**
     * Needed only on the missed-check-in path; if it is empty, that path closes the dialog without
     * sending anything.
     */
    private String mClockInDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_submit_clockon, container, false);
        // Binding must happen before initView, because every @BindView field is null until
        // SubmitClockOnFragment_ViewBinding assigns it.
        ButterKnife.bind(this, mRootView);

        Intent intent = getActivity().getIntent();
        mDailyDetailBean = (DailyDetailBean) intent.getSerializableExtra("class_clock");
        isSetMissedDailyStudent = intent.getBooleanExtra("isSetMissed", false);
        mClockInDate = intent.getStringExtra("ClockInDate");
        // The class id and its student info are read again at submission, so a null here makes the
        // subscriber show the failure toast.
        mClassBean = AppUtils.getCurrentClass();
        mClassLogic = getLogic(ClassLogic.class);
        // Holds the compression pipeline so onDestroyView can dispose of it before the views go
        // away.
        mDisposable = new CompositeDisposable();
        // Shown in submitClockOn and dismissed by onClockOnSuccess, onClockOnFailed, or withRx when
        // no request is sent.
        loadProgressDialog = new LoadProgressDialog(getContext(), "打卡中...", false);
        // Runs after the intent extras and logic are read, since it fills the views from
        // mDailyDetailBean.
        initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // obtainPathResult gives local file paths. addDataList appends them, so images
                    // picked earlier stay in the grid.
                    List<String> pathList = Matisse.obtainPathResult(data);
                    List<NineGridBean> list = new ArrayList<>();
                    for (String imgPath : pathList) {
                        list.add(new NineGridBean(imgPath));
                    }
                    mNgvClockOn.addDataList(list);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                // result of the audio recording screen
                if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
                    // Entries with an empty path are skipped, but each id is the index in the
                    // returned list, so ids can have gaps: paths ["a", "", "b"] give ids 0 and 2.
                    List<AudioRecBean> audioList = (List<AudioRecBean>) data.getSerializableExtra("AUDIO_LIST");
                    if (audioList != null) {
                        List<AudioBean> datas = new ArrayList<>();
                        for (int i = 0; i < audioList.size(); i++) {
                            String path = audioList.get(i).getFilePath();
                            if (!TextUtils.isEmpty(path)) {
                                AudioBean bean = new AudioBean();
                                bean.setAudio(path);
                                bean.setId(i);
                                datas.add(bean);
                            }
                        }
                        if (mAudioRecFileListAdapter != null) {
                            // Clearing first makes the returned list the full set of recordings
                            // rather than an addition to the old one.
                            mAudioRecFileListAdapter.clear();
                            mAudioRecFileListAdapter.setDataSource(datas);
                            mAudioRecFileListAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d(TAG, "record onActivityResult");
                } else {
                    Log.d(TAG, "here");
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sets up both grids and the audio adapter before filling the read-only grid from
     * mDailyDetailBean.
     */
    private void initView() {
        try {
            mBarTitle.setText("提交打卡");

            initNineGridView();
            initNgvClockOnView();
            initAudioCtrl();
            if (mDailyDetailBean != null) {
                tvTitle.setText(mDailyDetailBean.getTitle());
                if (!TextUtils.isEmpty(mDailyDetailBean.getContent())) {
                    tvContent.setText(mDailyDetailBean.getContent());
                }
                List<ImageBean> images = mDailyDetailBean.getImage();
                List<NineGridBean> datas = new ArrayList<>();
                for (ImageBean bean : images) {
                    String url = bean.getImage();
                    // Relative paths get the upload server prefix, with backslashes turned into
                    // slashes. For example, "img\\a.jpg" becomes the server followed by
                    // "img/a.jpg". Values starting with "http" and empty values are kept as they
                    // are.
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = AppConfig.getUploadServer() + url.replace("\\", "/");
                    }

                    NineGridBean nineGridBean = new NineGridBean(bean.getId(), url);
                    datas.add(nineGridBean);
                }
                mNineGridView.addDataList(datas);
            }
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.rl_back, R.id.iv_selected_photo, R.id.ll_take_audio, R.id.btn_summit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_summit:
                submitClockOn();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
            case R.id.ll_take_audio:
                UIHelper.startRecordAudioActivity(getActivity());
                break;
        }
    }

    private void submitClockOn() {
        // Needs either typed text or at least one picked image. Paths starting with "http" are
        // left out of the upload list, and only the rest go to compression.
        try {
            List<NineGridBean> datas = mNgvClockOn.getDataList();
            if (TextUtils.isEmpty(edtClockOnText.getText().toString()) && datas.size() <= 0) {
                ToastHelper.toastLongMessage("请输入打卡内容或打卡图片");
                return;
            }
            // Shown before the async work starts. Every branch after this point either closes it
            // or leaves that to the callback methods.
            loadProgressDialog.show();

            List<String> images = new ArrayList<>();
            for (NineGridBean imageInfo : datas) {
                String path = imageInfo.getOriginUrl();
                if (!path.startsWith("http")) {
                    images.add(path);
                }
            }

            // An empty image list still goes through withRx, so a text-only check-in follows the
            // same submission path.
            withRx(images);
        } catch (Exception e) {
        }
    }

    /**
     * Compresses the image paths with Luban on the io scheduler into the app's "Image" folder,
     * then submits on the main thread. On a compression error the error is logged, the progress
     * dialog is dismissed and the stream completes without emitting, so no request is sent.
     */
    private <T> void withRx(List<T> datas) {
        mDisposable.add(Flowable.just(datas)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // get() compresses synchronously and returns the output files, which is
                        // why this step runs on the io scheduler.
                        return Luban.with(getContext())
                                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, e.getMessage());
                        loadProgressDialog.dismiss();
                    }

                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        try {
                            // Audio files are built from the adapter's entries whose paths are not
                            // empty. The typed text is read now, after compression finishes.
                            if (mClassBean != null && mAudioRecFileListAdapter != null) {
                                List<AudioBean> audioList = mAudioRecFileListAdapter.getDataSource();
                                List<File> audios = new ArrayList<>();
                                for (AudioBean bean : audioList) {
                                    String audio = bean.getAudio();
                                    if (!TextUtils.isEmpty(audio)) {
                                        audios.add(new File(audio));
                                    }
                                }
                                StudentBean stu = mClassBean.getStudent_info();
                                if (stu != null) {
                                    if (isSetMissedDailyStudent){
                                        // On the missed path an empty date means no request is
                                        // sent and no toast is shown; only the dialog is closed.
                                        if (!TextUtils.isEmpty(mClockInDate)){
                                            mClassLogic.setMissedDailyStudent(mClassBean.getClass_id(), stu.getId(), mDailyDetailBean.getId(), mClockInDate, edtClockOnText.getText().toString(), files, audios);
                                        } else {
                                            loadProgressDialog.dismiss();
                                        }
                                    }else {
                                        mClassLogic.clockOn(mClassBean.getClass_id(), stu.getId(), mDailyDetailBean.getId(), edtClockOnText.getText().toString(), files, audios);
                                    }
                                } else {
                                    Log.d(TAG, "打卡失败(stu为null)");
                                    loadProgressDialog.dismiss();
                                }
                            } else {
                                ToastHelper.toastLongMessage("打卡失败");
                                Log.d(TAG, "打卡失败(mClassBean为null)");
                                loadProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            loadProgressDialog.dismiss();
                        }
                    }
                }));
    }

    private void checkRxPermissions() {
        // requestEachCombined emits a single Permission that is granted only if storage read,
        // storage write and camera are all granted. Both denial branches show the same toast.
        new RxPermissions(getActivity())
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(permission -> { // will emit 1 Permission object
                    if (permission.granted) {
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    private void showSelectPhotoDialog() {
        // Remaining slots out of the grid's maximum of 8. For example, with 3 images picked the
        // picker allows 5, and at 8 a toast is shown instead of opening the picker.
        int maxSelectImg = 8 - mNgvClockOn.getDataList().size();
        if (maxSelectImg == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(maxSelectImg)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((list, list1) -> {
                    Log.e("onSelected", "onSelected: pathList=" + list1);
                })
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Read-only grid for the task's own images: edit mode is off, there is no add button, and
     * tapping an image opens the preview.
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1.0f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {

            @Override
            public void onNineGirdAddMoreClick(int dataCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * Grid for the user's own images, in edit mode. Its add tile is hidden, so images are added
     * only through the photo button.
     */
    private void initNgvClockOnView() {
        mNgvClockOn.setImageLoader(new GlideImageLoader());
        mNgvClockOn.setColumnCount(4);
        mNgvClockOn.setIsEditMode(true);
        mNgvClockOn.setIsShowAddMore(false);
        mNgvClockOn.setSingleImageSize(80);
        mNgvClockOn.setSingleImageRatio(1.0f);
        mNgvClockOn.setMaxNum(8);
        mNgvClockOn.setSpcaeSize(2);
        mNgvClockOn.setRatioOfDeleteIcon(0.2f);
        mNgvClockOn.setOnItemClickListener(new NineGridView.onItemClickListener() {

            @Override
            public void onNineGirdAddMoreClick(int dataCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNgvClockOn.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * Passes the whole list as "IMAGE_INFO" and the tapped index as "CURRENT_ITEM". Transition
     * animations are turned off with overridePendingTransition(0, 0).
     */
    private void galleryImages(int currentIndex, List<NineGridBean> datas) {
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) datas);
            bundle.putInt("CURRENT_ITEM", currentIndex);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClockOnSuccess(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(msg);
        if (mClassBean != null) {
            mClassLogic.getClassClockList(mClassBean.getClass_id(), 1, 10);
        }
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnCallback.class).onStuClockOn();
        getActivity().finish();
    }

    @Override
    public void onClockOnFailed(String errorMsg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(errorMsg);
    }

    @Override
    public void onDestroyView() {
        // Disposing of the pipeline keeps a compression that finishes late from reaching the
        // subscriber after the views are gone.
        mDisposable.clear();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mIsPlaying = false;
        }
        super.onDestroyView();
    }

    /**
     * Tapping an audio item plays its file through the shared player. Deleting an item asks for
     * confirmation first.
     */
    private void initAudioCtrl() {
        try {
            mAudioRecFileListAdapter = new AudioRecFileListAdapter(getContext());
            mAudioRecFileListAdapter.setCallBack(new AudioRecFileListAdapter.Callback() {
                @Override
                public void onItemClick(final int position, AudioBean bean) {
                    try {
                        String value = bean.getAudio();
                        if (mMediaPlayer == null) {
                            mMediaPlayer = new MediaPlayer();
                        }
                        // Resetting first lets the same player switch to another file, even while
                        // it is playing.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(value);
                        // Preparation is asynchronous, so playback starts only in the onPrepared
                        // listener.
                        mMediaPlayer.prepareAsync();
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                                mIsPlaying = true;
                            }
                        });
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mIsPlaying = false;
                            }
                        });
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDeleteClick(final int position, AudioBean bean) {
                    new ConfirmDialog.Builder().setTitle("提示")
                            .setMessage("是否确认删除？")
                            .setPositiveText("删除")
                            .setNegativeText("取消")
                            .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                @Override
                                public void onNegativeButtonClicked(int which) {
                                }

                                @Override
                                public void onPositiveButtonClicked(int which) {
                                    if (mAudioRecFileListAdapter != null) {
                                        // Removes the entry at the adapter position captured when
                                        // the delete icon was tapped.
                                        mAudioRecFileListAdapter.removeDataSource(position);
                                        mAudioRecFileListAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .build()
                            .show(getActivity());
                }
            });
            audioFileView.setAdapter(mAudioRecFileListAdapter);
        } catch (Exception e) {
        }

    }
}
