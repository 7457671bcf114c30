/*
 * Shows one daily clock-in task (title, text, images) and lets the student edit or delete their
 * own reply to it: its text, its images and its audio clips. onCreateView reads the task and the
 * reply from the host activity's intent, and initView fills two image grids and the audio adapter.
 * Images and audio added in this session are kept apart from server-stored ones. Deleted server
 * items are only gathered as comma-separated ID strings. On submit, local images are compressed on
 * an IO thread and sent through ClassLogic together with the new audio files and those ID strings.
 * The success callbacks refresh the clock list, notify observers and close the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.Permission;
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
import com.obrirel.xss.model.StuReplyDailyBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.TimeUtil;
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
import com.zhihu.matisse.filter.Filter;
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

/**
 * Its callback methods handle success and failure of deleting and modifying a reply. Each of them
 * dismisses loadProgressDialog, which the request paths show before calling mClassLogic.
 */
public class MyClockOnFragment extends BaseFragment implements IClassCallback.IDeleteClockOnCallback,
        IClassCallback.IModifyClockOnCallback {
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    /**
     * Read-only grid of the task's own images.
     */
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    /**
     * Editable grid of the reply's images. It mixes server images, which carry their IDs and http
     * URLs after initView, with local file paths added from the Matisse picker.
     */
    @BindView(R.id.ngv_clock_on)
    NineGridView mNgvClockOn;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the reply text sent on submit. It is disabled when the reply was not made today.
     */
    @BindView(R.id.edt_clock_on_text)
    EditText edtClockOnText;
    /**
     * Hidden, together with llCtrl, when the reply's clock-in date differs from nowDate.
     */
    @BindView(R.id.ll_ctrl_input)
    LinearLayout llCtrlInput;
    @BindView(R.id.ll_ctrl)
    LinearLayout llCtrl;

    /**
     * Passed to Matisse.forResult and matched in onActivityResult to recognise picked images.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private final static String TAG = "MyClockOnFragment";

    private DailyDetailBean mDailyDetailBean;
    private StuReplyDailyBean mStuReplyDailyBean;
    /**
     * Evaluated once when the fragment instance is constructed and never updated. It is compared
     * case-insensitively with the reply's clock_in_date, so both must use the same text format.
     */
    private String nowDate = TimeUtil.getNowDate();
    private ClassBean mClassBean;
    private ClassLogic mClassLogic;
    private LoadProgressDialog loadProgressDialog;
    /**
     * IDs build up as "12,15," with a trailing comma, which submitClockOn trims before sending.
     */
    private String mDelImgIds = "";    // 用于保存勾选删除的图片ID
    private View mRootView;
    /**
     * Holds the compression pipeline from withRx so onDestroy can cancel it and its subscriber
     * does not run after the fragment is destroyed.
     */
    private CompositeDisposable mDisposable;
    @BindView(R.id.gv_audio_list)
    MyGridView audioFileView;
    /**
     * Lists both server audio, with id above 0, and clips recorded in this session, which
     * onActivityResult adds with id -1.
     */
    private AudioRecFileListAdapter mAudioRecFileListAdapter;
    /**
     * Replaced in initView by the reply's own audio list, which is then handed to the adapter.
     */
    private List<AudioBean> mAudioRecFileList = new ArrayList<>();
    /**
     * Recordings not yet uploaded. Their file paths become the audio File list in withRx, and
     * onDeleteClick removes an entry by matching its path.
     */
    private List<AudioRecBean> mAudioRecList = new ArrayList<>();
    /**
     * Created lazily on the first tap of a clip, reused through reset() for later clips, and
     * released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mIsPlaying = false;
    /**
     * Same "id," build-up and trimming rule as mDelImgIds.
     */
    private String mDelAudioIds = "";            // 用于保存勾选删除的音频ID

    /**
     * Binds the views, loads both beans and creates the helpers before initView, because initView
     * uses all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_my_clockon, container, false);
        // Must come before initView, since binding is what fills every @BindView field used there.
        ButterKnife.bind(this, mRootView);
        Intent intent = getActivity().getIntent();
        mDailyDetailBean = (DailyDetailBean)intent.getSerializableExtra("class_clock");
        mStuReplyDailyBean = (StuReplyDailyBean)intent.getSerializableExtra("STU_CLOCK_ON");
        // finish() only asks the activity to close, so the rest of this method still runs.
        // initView checks each bean for null before using it.
        if (mStuReplyDailyBean == null || mDailyDetailBean == null) {
            getActivity().finish();
        }
        // Supplies the class ID and student info needed by the delete and modify requests. It may
        // be null, and every use checks for that.
        mClassBean = AppUtils.getCurrentClass();
        mClassLogic = getLogic(ClassLogic.class);
        mDisposable = new CompositeDisposable();
        loadProgressDialog = new LoadProgressDialog(getContext(), "打卡修改中...", false);
        initView();
        return mRootView;
    }

    /**
     * Handles two kinds of result: images picked through Matisse under REQUEST_CODE_CHOOSE, and a
     * list of recordings under request code 257 carrying the "AUDIO_LIST" extra. Anything thrown
     * inside is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Each picked file path becomes a grid item built from the path alone. At
                        // submit, any item whose URL does not start with http is treated as local
                        // and compressed.
                        List<String> pathList = Matisse.obtainPathResult(data);
                        List<NineGridBean> imageList = new ArrayList<>();
                        for (String image : pathList) {
                            NineGridBean nineGridBean = new NineGridBean(image);
                            imageList.add(nineGridBean);
                        }
                        // addDataList appends, so images already in the grid stay. The total stays
                        // within eight because showSelectPhotoDialog caps maxSelectable at the
                        // remaining room.
                        mNgvClockOn.addDataList(imageList);
                    }
                }
            }
            else {
                // 录音页面返回的结果
                if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "record onActivityResult");
                    // What this screen returns is appended to the pending upload list, just as the
                    // adapter below appends to what it already shows.
                    List<AudioRecBean> recList = (List<AudioRecBean>)data.getSerializableExtra("AUDIO_LIST");
                    if (recList != null) {
                        mAudioRecList.addAll(recList);
                        List<AudioBean> newItemList = new ArrayList<>();
                        // The id of -1 marks a clip as local. onItemClick then plays the path as
                        // it is, and onDeleteClick drops it from mAudioRecList instead of
                        // recording a server ID.
                        for (int i=0; i<recList.size(); i++) {
                            AudioBean audioBean = new AudioBean();
                            audioBean.setId(-1);
                            audioBean.setAudio(recList.get(i).getFilePath());
                            newItemList.add(audioBean);
                        }
                        if (mAudioRecFileListAdapter != null) {
                            mAudioRecFileListAdapter.addDataSource(newItemList);
                            mAudioRecFileListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                else {
                    Log.d(TAG, "here");
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running compression first, so modifyClockOn is not called for a destroyed
        // fragment.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // stop() is wrapped because MediaPlayer throws IllegalStateException when stopped from a
        // state such as idle, for example after reset() with no prepared clip. release() below
        // then runs in every case.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        }
        catch (Exception ex) {

        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Sets up both grids and the audio list before filling them, so the adapter exists when the
     * reply's audio is loaded. Any exception leaves the screen partly filled and is swallowed.
     */
    private void initView() {
        try {
            mBarTitle.setText("提交打卡");
            initNineGridView();
            initNgvClockOnView();
            initAudioCtrl();
            if (mStuReplyDailyBean != null) {
                // A reply from any day other than today becomes read-only: the control rows are
                // hidden, the text field is disabled and the reply grid leaves edit mode.
                if (!nowDate.equalsIgnoreCase(mStuReplyDailyBean.getClock_in_date())) {
                    llCtrl.setVisibility(View.GONE);
                    llCtrlInput.setVisibility(View.GONE);
                    edtClockOnText.setEnabled(false);
                    mNgvClockOn.setIsEditMode(false);
                }
            }
            else {
                getActivity().finish();
            }
            if (mDailyDetailBean != null) {
                tvTitle.setText(mDailyDetailBean.getTitle());
                if (!TextUtils.isEmpty(mDailyDetailBean.getContent())) {
                    tvContent.setText(mDailyDetailBean.getContent());
                }
                List<ImageBean> imageBeans = mDailyDetailBean.getImage();
                List<NineGridBean> imageBeanList = new ArrayList<>();
                // A relative path is turned into a server URL. For example, "img\a\b.jpg" becomes
                // the upload server prefix followed by "img/a/b.jpg". Empty URLs and those already
                // starting with http pass through unchanged.
                for (ImageBean imageBean : imageBeans) {
                    String imgUrl = imageBean.getImage();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (!imgUrl.startsWith("http")) {
                            imgUrl = AppConfig.getUploadServer() + imgUrl.replace("\\", "/");
                        }
                    }
                    // The server image ID is kept on the grid item. Here it only matters for the
                    // reply grid, where deleting an item reports this ID.
                    NineGridBean nineGridBean = new NineGridBean(imageBean.getId(), imgUrl);
                    imageBeanList.add(nineGridBean);
                }
                mNineGridView.addDataList(imageBeanList);
            }
            if (mStuReplyDailyBean != null) {
                edtClockOnText.setText(mStuReplyDailyBean.getContent());
                // The reply's stored images go through the same URL rule. Because they carry IDs,
                // onNineGirdItemDeleted can record them in mDelImgIds.
                List<ImageBean> imageBeans = mStuReplyDailyBean.getImage_list();
                List<NineGridBean> imageBeanList = new ArrayList<>();
                for (ImageBean imageBean : imageBeans) {
                    String imgUrl = imageBean.getImage();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (!imgUrl.startsWith("http")) {
                            imgUrl = AppConfig.getUploadServer() + imgUrl.replace("\\", "/");
                        }
                    }
                    NineGridBean nineGridBean = new NineGridBean(imageBean.getId(), imgUrl);
                    imageBeanList.add(nineGridBean);
                }
                mNgvClockOn.addDataList(imageBeanList);
                // initAudioCtrl ran earlier in this method, so the adapter is null only if
                // creating it failed.
                if (mAudioRecFileListAdapter != null) {
                    mAudioRecFileList = mStuReplyDailyBean.getAudio_list();
                    mAudioRecFileListAdapter.setDataSource(mAudioRecFileList);
                    mAudioRecFileListAdapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Handles taps on back, recording, submit, delete and photo-pick. Submit and delete each lead
     * to a request whose outcome arrives through the callback methods below.
     */
    @OnClick({R.id.rl_back, R.id.ll_take_audio, R.id.btn_summit, R.id.btn_delete, R.id.iv_selected_photo})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_delete:
                deleteClockOn();
                break;
            case R.id.btn_summit:
                submitClockOn();
                break;
            case R.id.ll_take_audio:
                // The recording screen is started from the host activity rather than from this
                // fragment.
                UIHelper.startRecordAudioActivity(getActivity());
                break;
            case R.id.iv_selected_photo:
                // Photo picking always goes through the permission request first, and the picker
                // opens only when it is granted.
                checkRxPermissions();
                break;
        }
    }

    /**
     * A reply needs either text or at least one image; audio alone is rejected with a toast. The
     * progress dialog stays up until withRx's pipeline or a callback dismisses it.
     */
    private void submitClockOn() {
        try {
            List<NineGridBean> imageList = mNgvClockOn.getDataList();
            if (TextUtils.isEmpty(edtClockOnText.getText().toString()) && imageList.size() <= 0) {
                ToastHelper.toastLongMessage("请输入打卡内容或打卡图片");
                return;
            }
            loadProgressDialog.show();
            // The trimmed value is stored back into the field. If the request fails and more items
            // are deleted, the delete handlers add the missing comma again first, so "12,15" then
            // grows to "12,15,20,".
            if (!TextUtils.isEmpty(mDelImgIds) && mDelImgIds.endsWith(",")) {
                mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length()-1);
            }
            if (!TextUtils.isEmpty(mDelAudioIds) && mDelAudioIds.endsWith(",")) {
                mDelAudioIds = mDelAudioIds.substring(0, mDelAudioIds.length()-1);
            }
            // Only local paths are compressed and uploaded. Images already on the server stay as
            // they are, unless their IDs are in mDelImgIds.
            List<String> paths = new ArrayList<>();
            for (NineGridBean bean : imageList) {
                if (!bean.getOriginUrl().startsWith("http")) {
                    paths.add(bean.getOriginUrl());
                }
            }

            withRx(paths);
        }
        catch (Exception ex) {
            loadProgressDialog.dismiss();
            ToastHelper.toastLongMessage("打卡失败");

        }
    }

    /**
     * Asks for confirmation first. The request is sent only when both the class and its student
     * info exist, and the progress dialog is shown only in that case, so it is never left open
     * without a request.
     */
    private void deleteClockOn() {
        new ConfirmDialog.Builder()
                .setTitle("提示")
                .setMessage("是否确认删除？")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        if (mClassBean != null) {
                            StudentBean studentBean = mClassBean.getStudent_info();
                            if (studentBean != null) {
                                loadProgressDialog.show();
                                mClassLogic.deleteClockOn(mClassBean.getClass_id(), mStuReplyDailyBean.getId(),
                                        studentBean.getId());
                            }
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                })
                .build()
                .show(getActivity());
    }

    /**
     * 使用Luban压缩图片后提交打卡修改
     */
    private <T> void withRx(List<T> list) {
        // Flowable.just emits the whole path list once. The map runs Luban on an IO thread,
        // writing the compressed copies into the app's "Image" folder and returning them
        // synchronously through get(). The result is then delivered on the main thread.
        mDisposable.add(Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        return Luban.with(getContext())
                                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // After logging and dismissing the dialog, onErrorResumeNext below swaps the
                    // error for an empty stream, so the subscriber never runs and no modify
                    // request is sent.
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, e.getMessage());
                        loadProgressDialog.dismiss();
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) {
                        // Builds the audio upload list from the pending recordings, skipping empty
                        // paths. It then sends the text, both deletion ID strings, the compressed
                        // images and the audio files in a single modify request.
                        if (mClassBean != null) {
                            List<File> fileList = new ArrayList<>();
                            if (mAudioRecList != null) {
                                for (AudioRecBean audioRecBean : mAudioRecList) {
                                    String filePath = audioRecBean.getFilePath();
                                    if (!TextUtils.isEmpty(filePath)) {
                                        fileList.add(new File(filePath));
                                    }
                                }
                            }
                            StudentBean studentBean = mClassBean.getStudent_info();
                            if (studentBean != null) {
                                mClassLogic.modifyClockOn(mClassBean.getClass_id(), mStuReplyDailyBean.getId(),
                                        studentBean.getId(), mDelImgIds, mDelAudioIds,
                                        edtClockOnText.getText().toString(), list, fileList);
                            }
                            else {
                                // Without student info the dialog is closed and nothing is sent or
                                // shown.
                                loadProgressDialog.dismiss();
                            }
                        }
                        else {
                            loadProgressDialog.dismiss();
                            ToastHelper.toastLongMessage("打卡失败");
                        }
                    }
                })
        );
    }

    /**
     * 校验权限
     */
    private void checkRxPermissions() {
        // requestEachCombined emits one combined Permission for all three permissions. It is
        // granted only when every one of them is, and both denial branches show the same toast.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            showSelectPhotoDialog();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");

                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                        }
                    }
                });
    }

    /**
     * 调用Matisse相册选择器
     */
    private void showSelectPhotoDialog() {
        // The reply grid holds at most eight images. For example, with five already shown the
        // picker allows three more, and at eight it stops here with a toast.
        int canSelectCount = 8 - mNgvClockOn.getDataList().size();
        if (canSelectCount == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        // Opens the picker for images only, with camera capture saved through the file provider
        // authority given to CaptureStrategy. The chosen paths come back to onActivityResult under
        // REQUEST_CODE_CHOOSE, while the two listeners only log.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(canSelectCount)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The task grid is view-only: no edit mode and no add tile, and tapping an image opens the
     * full-screen preview.
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(5.0f / 5.0f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdAddMoreClick(int viewType) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * Edit mode lets the user remove images. The add tile stays hidden because adding goes through
     * the iv_selected_photo button instead.
     */
    private void initNgvClockOnView() {
        mNgvClockOn.setImageLoader(new GlideImageLoader());
        mNgvClockOn.setColumnCount(4);
        mNgvClockOn.setIsEditMode(true);
        mNgvClockOn.setIsShowAddMore(false);
        mNgvClockOn.setSingleImageSize(80);
        mNgvClockOn.setSingleImageRatio(5.0f / 5.0f);
        mNgvClockOn.setMaxNum(8);
        mNgvClockOn.setSpcaeSize(2);
        mNgvClockOn.setRatioOfDeleteIcon(0.2f);
        mNgvClockOn.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNgvClockOn.getDataList());
            }

            @Override
            public void onNineGirdAddMoreClick(int viewType) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {
                // Only items with a nonzero ID are recorded. A local pick is simply removed from
                // the grid and so never uploaded. For example, deleting server images 12 and then
                // 15 grows mDelImgIds from "" to "12," to "12,15,".
                if (nineGridBean.getId() != 0) {
                    if (!TextUtils.isEmpty(mDelImgIds) && !mDelImgIds.endsWith(",")) {
                        mDelImgIds += ",";
                    }
                    mDelImgIds += nineGridBean.getId();
                    mDelImgIds += ",";
                }
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * Passes the full list and the tapped index to the preview screen, and opens it with no
     * transition animation.
     */
    private void galleryImages(int position, List<NineGridBean> imageList) {
        try {
            // Show Photo
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageList);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the first page of up to ten clock-in entries, notifies IStuClockOnCallback observers
     * so other screens can refresh, and closes.
     */
    @Override
    public void onDeleteClockOnSuccess(String responseData) {
        try {
            if (mClassBean != null) {
                mClassLogic.getClassClockList(mClassBean.getClass_id(), 1, 10);
            }
            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnCallback.class).onStuClockOn();
            loadProgressDialog.dismiss();
            getActivity().finish();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The screen stays open, so the user can try again with the same state.
     */
    @Override
    public void onDeleteClockOnFailed(String error) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(error);
    }

    /**
     * Shows the server's response text as a toast, then refreshes and closes in the same way as a
     * successful delete.
     */
    @Override
    public void onModifyClockOnSuccess(String responseData) {
        try {
            loadProgressDialog.dismiss();
            ToastHelper.toastLongMessage(responseData);
            if (mClassBean != null) {
                mClassLogic.getClassClockList(mClassBean.getClass_id(), 1, 10);
            }
            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnCallback.class).onStuClockOn();
            getActivity().finish();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mDelImgIds, mDelAudioIds and mAudioRecList keep their values, so a second submit resends the
     * same changes.
     */
    @Override
    public void onModifyClockOnFailed(String error) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(error);
    }

    /**
     * The adapter callbacks play a clip on tap and, after confirmation, delete one. Local and
     * server clips take different paths, told apart by their id.
     */
    private void initAudioCtrl() {
        try {
            mAudioRecFileListAdapter = new AudioRecFileListAdapter(getContext());
            mAudioRecFileListAdapter.setCallBack(new AudioRecFileListAdapter.Callback() {
                @Override
                public void onItemClick(int position, AudioBean audioBean) {
                    try {
                        String soundFile = audioBean.getAudio();
                        // Only server clips with a relative path get the upload-server prefix.
                        // Local recordings, with id -1, are played straight from their file path.
                        if (audioBean.getId() > 0) {
                            if (!TextUtils.isEmpty(soundFile) && !soundFile.startsWith("http")) {
                                soundFile = AppConfig.getUploadServer() + soundFile.replace("\\", "/");
                            }
                        }
                        if (mMediaPlayer == null) {
                            mMediaPlayer = new MediaPlayer();
                        }
                        // reset() returns the player to the idle state so a new data source can be
                        // set. prepareAsync then prepares off the calling thread, and onPrepared
                        // starts playback.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(soundFile);
                        mMediaPlayer.prepareAsync();
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                                mIsPlaying = true;
                            }
                        });
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mIsPlaying = false;
                            }
                        });
                    }
                    catch (Exception ex) {

                    }
                }

                @Override
                public void onDeleteClick(int position, AudioBean audioBean) {
                    // 弹出确认框
                    new ConfirmDialog.Builder()
                            .setTitle("提示")
                            .setMessage("是否确认删除？")
                            .setPositiveText("删除")
                            .setNegativeText("取消")
                            .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    try {
                                        // Playback is stopped before removal so a clip that is
                                        // being deleted is not left playing.
                                        if (mMediaPlayer != null) {
                                            mMediaPlayer.stop();
                                        }
                                        // A local clip is removed from the first mAudioRecList
                                        // entry whose path matches, so it is not uploaded. A
                                        // server clip's ID is appended to mDelAudioIds using the
                                        // same comma rules as images.
                                        if (audioBean.getId() <= 0) {
                                            for (int i=0; i<mAudioRecList.size(); i++) {
                                                if (mAudioRecList.get(i).getFilePath().equalsIgnoreCase(audioBean.getAudio())) {
                                                    mAudioRecList.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        else {
                                            if (!TextUtils.isEmpty(mDelAudioIds) && !mDelAudioIds.endsWith(",")) {
                                                mDelAudioIds += ",";
                                            }
                                            mDelAudioIds += audioBean.getId();
                                            mDelAudioIds += ",";
                                        }
                                        // In both cases the row is removed from the adapter by its
                                        // position.
                                        mAudioRecFileListAdapter.removeDataSource(position);
                                        mAudioRecFileListAdapter.notifyDataSetChanged();
                                    }
                                    catch (Exception ex) {

                                    }
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            })
                            .build()
                            .show(getActivity());
                }
            });
            audioFileView.setAdapter(mAudioRecFileListAdapter);
        }
        catch (Exception ex) {

        }
    }
}
