/*
 * Edits an existing class check-in task. The task passed in the host activity's intent is fetched
 * in detail through ClassLogic, and its title, text, images, date range, weekdays, time window,
 * make-up rule and sharing flag are loaded into the form. Form state lives in fields shared by the
 * detail callback, the dialog listeners and the submit path, so the detail response overwrites the
 * defaults that initView sets first. On submit, newly picked local images are compressed off the
 * main thread with Luban, and ClassLogic.modifyDaily receives those files plus the ids of removed
 * server images. On success the fragment requests the class task list and closes the activity.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.MyTimePickerDialog;
import com.obrirel.xss.dialog.RadioDialog;
import com.obrirel.xss.dialog.TimeRangePickerDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.datepicker.CustomDatePicker;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;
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

public class EditDailyFragment extends BaseFragment implements IClassCallback.IDetailDailyCallback, IClassCallback.IModifyDailyCallback {

    private static final String TAG = "EditDailyFragment";
    /**
     * Request code that nothing in this fragment starts or handles; only REQUEST_CODE_CHOOSE is
     * checked in onActivityResult.
     */
    private static final int REQUEST_CODE_SEND_TIME = 101;
    /**
     * Passed to Matisse.forResult, so picked image paths come back to onActivityResult under this
     * code.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private static final int REQUEST_CODE_COURSE = 103;

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.edt_title)
    EditText mEdtClockOnTitle;
    @BindView(R.id.edt_clock_on_text)
    EditText mEdtClockOnText;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_begin_time)
    TextView mTvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_set)
    TextView mTvSets;
    @BindView(R.id.tv_time_range)
    TextView mTvTimeRange;
    @BindView(R.id.tv_every_day)
    TextView mTvEveryDay;
    @BindView(R.id.tv_alarm_time)
    TextView mTvAlarmTime;
    @BindView(R.id.cb_is_public)
    CheckBox cbIsPublic;

    private View mRootView;
    private ClassLogic mClassLogic;
    private ClassBean mClassBean;
    /**
     * Sharing flag sent to the server: 1 when the public checkbox is ticked, 0 otherwise. The
     * detail response and the checkbox click keep it in step with cbIsPublic.
     */
    private int mIsPublic = 1;
    private XssUserInfo mUserInfo;
    private ClassDailyBean mDailyBean;
    private CustomDatePicker mBeginTimePicker;

    private CustomDatePicker mEndTimePicker;
    /**
     * Both task bounds are held in seconds, not milliseconds. They are multiplied by 1000 only to
     * format them for display.
     */
    private long mBeginTime;
    private long mEndTime;
    /**
     * Not read or written by any code in this fragment; the alarm time is kept only in
     * mTvAlarmTime's text.
     */
    private String mReminderTime;
    private String mEveryDay = "每天打卡";
    /**
     * Comma-separated weekday indices where 0 is labelled 周一 and 6 is 周日. The default covers every
     * day and matches the label in mEveryDay.
     */
    private String mEveryDayKey = "0,1,2,3,4,5,6";
    /**
     * Make-up rule sent as "type,times". The labels set in onDetailDailySuccess read type 0 as per
     * week, 1 as per month, 2 as the whole task and 3 as not allowed, so the default "3,0" means
     * no make-up check-ins.
     */
    private int mFillupType = 3;
    private int mFillupTimes = 0;

    private CompositeDisposable mDisposable;
    private LoadProgressDialog loadProgressDialog;

    /**
     * Accumulates server ids of removed images as "id,id,", and modifyDaily strips the trailing
     * comma before sending.
     */
    private String mDelImgIds = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation, because initView below writes to the bound views at once.
        mRootView = inflater.inflate(R.layout.fragment_publish_daily, container, false);
        ButterKnife.bind(this, mRootView);

        // The task being edited comes from the host activity's intent under "class_clock".
        // initView reads its id without a null check, so the activity must always supply it.
        mDailyBean = (ClassDailyBean) getActivity().getIntent().getSerializableExtra("class_clock");
        mUserInfo = AppUtils.getCurrentUser();
        mClassBean = AppUtils.getCurrentClass();

        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());

        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        // Holds the compression-and-submit subscription so onDestroyView can drop it.
        mDisposable = new CompositeDisposable();

        initView();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending compression pipeline, so its subscriber cannot touch views
        // or call modifyDaily after the view is gone.
        mDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the Matisse picker are handled; each returned file path
        // becomes a grid item with no server id.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    List<String> imagePathList = Matisse.obtainPathResult(data);
                    List<NineGridBean> list = new ArrayList<>();
                    for (String path : imagePathList) {
                        NineGridBean nineGridBean = new NineGridBean(path);
                        list.add(nineGridBean);
                    }
                    // Appends to any images already shown, so server images loaded earlier stay in
                    // the grid.
                    mNineGridView.addDataList(list);
                } catch (Exception e) {
                }
            }
        }
    }

    private void initView() {
        mBarTitle.setText("修改打卡任务");
        btnPublish.setText("确认修改");

        // Without a current class nothing is set up: the pickers stay null and no detail request
        // is made.
        if (mClassBean != null) {
            mTvClassName.setText(mClassBean.getClass_name());

            initNineGridView();
            // The picker setup writes "now" into the time views and fields. The detail response
            // overwrites them, so these values are only placeholders.
            initBeginTimePicker();
            initEndTimePicker();

            StudentBean studentBean = mClassBean.getStudent_info();
            // 0 is sent when the class has no student info attached.
            int stuId = 0;
            if (studentBean != null) {
                stuId = studentBean.getId();
            }

            mClassLogic.getDailyDetail(mDailyBean.getId(), stuId, 3);
        } else {
            ToastHelper.toastShortMessage("请重新登录");
        }
    }

    @Override
    public void onDetailDailySuccess(DailyDetailBean dailyDetailBean) {
        try {
            // Every step below sits inside this try, so an exception leaves the rest of the form
            // with whatever values it already had.
            loadProgressDialog.dismiss();

            if (dailyDetailBean == null) return;

            mEdtClockOnTitle.setText(dailyDetailBean.getTitle());

            if (!TextUtils.isEmpty(dailyDetailBean.getContent())) {
                mEdtClockOnText.setText(dailyDetailBean.getContent());
            }

            // Puts the cursor after the loaded title text.
            mEdtClockOnTitle.setSelection(mEdtClockOnTitle.getText().length());
            List<ImageBean> imageBeans = dailyDetailBean.getImage();
            List<NineGridBean> list = new ArrayList<>();
            for (ImageBean item : imageBeans) {
                String txt = item.getImage();
                // Server paths that are not absolute URLs are made absolute: backslashes become
                // slashes, and the upload server address is prepended. For example, "img\a.jpg"
                // becomes the server prefix followed by "img/a.jpg". Paths already starting with
                // "http" are kept as they are.
                if (!TextUtils.isEmpty(txt) && !txt.startsWith("http")) {
                    txt = AppConfig.getUploadServer() + txt.replace("\\", "/");
                }
                // Server images keep their id here, which lets the delete listener record them in
                // mDelImgIds. Items from the picker are created without an id.
                NineGridBean nineGridBean = new NineGridBean(item.getId(),txt);
                list.add(nineGridBean);
            }

            mNineGridView.addDataList(list);


            // The server gives seconds; long2Str takes milliseconds, hence the factor of 1000.
            mBeginTime = dailyDetailBean.getTime_start();
            String txt = DateFormatUtils.long2Str(mBeginTime * 1000, true);
            mTvBeginTime.setText(txt);

            mEndTime = dailyDetailBean.getTime_end();
            txt = DateFormatUtils.long2Str(mEndTime * 1000, true);
            mTvEndTime.setText(txt);

            // Turns the stored index list into display labels. For example, "0,2" gives "周一 周三 "
            // with a trailing space. Indices outside 0 to 6 add nothing to the label but stay in
            // mEveryDayKey.
            if (!TextUtils.isEmpty(dailyDetailBean.getClock_in_freq())) {
                mEveryDayKey = dailyDetailBean.getClock_in_freq();
                String[] everyDay = mEveryDayKey.split(",");

                mEveryDay = "";
                for (String day : everyDay) {
                    switch (day){
                        case "0":
                            mEveryDay += "周一 ";
                            break;
                        case "1":
                            mEveryDay += "周二 ";
                            break;
                        case "2":
                            mEveryDay += "周三 ";
                            break;
                        case "3":
                            mEveryDay += "周四 ";
                            break;
                        case "4":
                            mEveryDay += "周五 ";
                            break;
                        case "5":
                            mEveryDay += "周六 ";
                            break;
                        case "6":
                            mEveryDay += "周日 ";
                            break;
                    }
                }

                mTvEveryDay.setText(mEveryDay);
            }

            if (!TextUtils.isEmpty(dailyDetailBean.getClock_in_time())) {
                mTvTimeRange.setText(dailyDetailBean.getClock_in_time());
            }

            try {
                String txPatchRule = dailyDetailBean.getCorrect_clock_in();
                // The rule is "type,times". For example, "1,3" sets type 1 and 3 times and shows
                // the per-month label. With fewer than two parts the previous values are kept. A
                // non-numeric part throws, and the inner catch leaves the label unchanged.
                if (!TextUtils.isEmpty(txPatchRule)) {
                    String[] rules = txPatchRule.split(",");
                    if (rules.length >= 2) {
                        mFillupType = Integer.valueOf(rules[0]);
                        mFillupTimes = Integer.valueOf(rules[1]);
                    }

                    if (mFillupType == 0) {
                        mTvSets.setText("每周可以补打卡 " + mFillupTimes + " 次");
                    } else if (mFillupType == 1) {
                        mTvSets.setText("每月可以补打卡 " + mFillupTimes + " 次");
                    } else if (mFillupType == 2) {
                        mTvSets.setText("整个打卡可以补打卡 " + mFillupTimes + " 次");
                    } else if (mFillupType == 3) {
                        mTvSets.setText("不允许补打卡");
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Any value other than 1 counts as not shared.
                if (1 == dailyDetailBean.getIs_share()) {
                    cbIsPublic.setChecked(true);
                    mIsPublic = 1;
                } else {
                    cbIsPublic.setChecked(false);
                    mIsPublic = 0;
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDetailDailyFailed(String msg) {
        // Leaves the form with the defaults set by initView.
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
    }

    /**
     * Every clickable id is listed here. The default branch throws for any view id that is not
     * handled in the switch below.
     */
    @OnClick(value = {R.id.rl_back, R.id.btn_publish, R.id.rl_clock_on_time, R.id.rl_fill_up, R.id.rl_every_day, R.id.rl_alarm_time, R.id.cb_is_public, R.id.iv_selected_photo, R.id.rl_begin_time, R.id.rl_end_time})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_publish:
                modifyDaily();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
            case R.id.rl_begin_time:
                // The picker opens at the date currently shown, so it starts from the loaded or
                // last chosen value.
                mBeginTimePicker.show(mTvBeginTime.getText().toString());
                break;
            case R.id.rl_end_time:
                mEndTimePicker.show(mTvEndTime.getText().toString());
                break;
            case R.id.rl_clock_on_time:
                // The dialog opens at the current range text, and confirming replaces that text.
                // modifyDaily sends the text itself, not a parsed value.
                TimeRangePickerDialog timeRangePickerDialog = new TimeRangePickerDialog(getContext(), mTvTimeRange.getText().toString(), new TimeRangePickerDialog.ConfirmAction() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick(String time) {
                        mTvTimeRange.setText(time);
                    }
                });
                timeRangePickerDialog.show();
                break;
            case R.id.rl_every_day:
                multipleDialog();
                break;
            case R.id.rl_alarm_time:
                showTimePickerDialog(mTvAlarmTime);
                break;
            case R.id.rl_fill_up:
                // Confirming copies the dialog's chosen type and count into the make-up fields,
                // which modifyDaily later joins as "type,times". The label is taken from the
                // dialog and not rebuilt here.
                RadioDialog radioDialog = new RadioDialog(getActivity(), "补打卡设置", "确定", "取消");
                radioDialog.show();

                radioDialog.setCancelOnClickListener(v -> radioDialog.close());

                radioDialog.setOkOnClickListener(v -> {
                    mFillupType = radioDialog.getSelectedType();
                    mFillupTimes = radioDialog.getSelectedTimes();
                    String txt = radioDialog.getSets();
                    mTvSets.setText(txt);
                    radioDialog.close();
                });

                break;
            case R.id.cb_is_public:
                // The checkbox has already toggled when this click arrives, so only mIsPublic
                // actually changes here.
                if (cbIsPublic.isChecked()) {
                    cbIsPublic.setChecked(true);
                    mIsPublic = 1;
                } else {
                    cbIsPublic.setChecked(false);
                    mIsPublic = 0;
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    private void modifyDaily() {
        try {
            String title = mEdtClockOnTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToastHelper.toastLongMessage("请输入打卡任务标题");
                return;
            }

            List<NineGridBean> mDataList = mNineGridView.getDataList();
            String content = mEdtClockOnText.getText().toString();
            // Images alone are enough: the text may be empty as long as the grid holds at least
            // one image.
            if (TextUtils.isEmpty(content) && mDataList.size() <= 0) {
                ToastHelper.toastLongMessage("请输入打卡任务内容或者打卡任务图片");
                return;
            }

            // Trims the trailing comma added by the delete listener. For example, "12,30," becomes
            // "12,30". Because the field itself is trimmed, the listener checks for a missing
            // comma before appending again.
            if (TextUtils.isEmpty(mDelImgIds) == false && mDelImgIds.endsWith(",")) {
                mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
            }

            List<String> photos = new ArrayList<>();

            // Only grid items without an "http" prefix are compressed and uploaded, meaning images
            // newly picked from the device. Server images stay on the server unless their ids are
            // in mDelImgIds.
            for (NineGridBean image : mDataList) {
                String pic = image.getOriginUrl();
                if (pic.startsWith("http") == false) {
                    photos.add(pic);
                }
            }
            withRx(photos);
        } catch (Exception e) {
        }
    }

    /**
     * Compresses the given local image paths on the io scheduler, then calls modifyDaily on the
     * main thread with the compressed files. If compression throws, the error is logged and the
     * stream ends without emitting, so no modify request is sent.
     */
    private <T> void withRx(List<T> photos) {
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Luban writes the compressed copies into the app's "Image" directory and
                        // returns them synchronously. This is why the map runs after
                        // observeOn(io).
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
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // Shows the failure toast and skips the request only when the class is
                        // missing and the task is present.
                        if (mClassBean == null && mDailyBean != null) {
                            ToastHelper.toastLongMessage("发布失败");
                            return;
                        }

                        // Packs the make-up rule as "type,times", the same shape that
                        // onDetailDailySuccess parses.
                        String txPatchRule = mFillupType + "," + mFillupTimes;
                        mClassLogic.modifyDaily(mClassBean.getClass_id(), mDailyBean.getId(), mEdtClockOnTitle.getText().toString(), mEdtClockOnText.getText().toString(), files, mDelImgIds, mBeginTime, mEndTime, mEveryDayKey, mTvTimeRange.getText().toString(), txPatchRule, mIsPublic);
                    }
                }));
    }

    private void initNineGridView() {
        //设置图片加载器
        mNineGridView.setImageLoader(new GlideImageLoader());

        // Four columns with edit mode on: items show a delete icon sized at 0.2 of the image. The
        // built-in add cell is hidden, so new images come through iv_selected_photo.
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(true);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1.0f);
        // Matches the hard-coded limit of 8 in showSelectPhotoDialog.
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {

            @Override
            public void onNineGirdAddMoreClick(int pos) {
                checkRxPermissions();
            }

            @Override
            public void onNineGirdItemClick(int pos, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(pos, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int pos, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Only server images (non-zero id) are recorded for deletion. Removing a freshly
                // picked local image just drops it from the grid. Example: deleting ids 12 then 30
                // gives "12,30,".
                if(gridBean.getId() != 0){
                    if (!TextUtils.isEmpty(mDelImgIds) && !mDelImgIds.endsWith(",")) {
                        mDelImgIds += ",";
                    }
                    mDelImgIds += gridBean.getId();
                    mDelImgIds +=  ",";
                }
            }

            @Override
            public void onNineGirdItemMarking(int pos, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }


    private void galleryImages(int pos, List<NineGridBean> infoList) {

        try {
            // Opens the full-screen preview at the tapped position. The cast requires the grid's
            // list object to be Serializable; otherwise the exception is caught and printed.
            Intent vid = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("IMAGE_INFO", (Serializable) infoList);
            mbundle.putInt("CURRENT_ITEM", pos);
            vid.putExtras(mbundle);


            getActivity().startActivity(vid);
            // Passing 0 and 0 turns off the window transition animation for the preview.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());

        // requestEachCombined emits one combined result for the three permissions. It is granted
        // only when all three are granted, and only then does the picker open.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中‘不再提示’,再次唤起权限会提示
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        // 用户拒绝了该权限，并且选中‘不再提示’
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    private void showSelectPhotoDialog() {
        // The picker allows only the remaining free slots. For example, 5 images already shown
        // leaves 3 selectable; at 8 it refuses to open.
        int count = mNineGridView.getDataList().size();
        int maxCount = 8;
        maxCount = maxCount - count;
        if (maxCount == 0) {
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
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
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

    private void initBeginTimePicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // The upper bound passed to the picker is built from ten times the current epoch
        // milliseconds, which puts the latest selectable date far in the future. The lower bound
        // is fixed at "2000-01-01 00:00".
        String endTime = DateFormatUtils.long2Str(10 * System.currentTimeMillis(), true);
        mTvBeginTime.setText(beginTime);

        // Stored in seconds, like the value from the detail response.
        mBeginTime = System.currentTimeMillis() / 1000;


        mBeginTimePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvBeginTime.setText(DateFormatUtils.long2Str(timestamp, true));
                // The picker reports milliseconds, and the field keeps seconds. For example,
                // 1,700,000,000,123 ms is stored as 1,700,000,000.
                mBeginTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);
        mBeginTimePicker.setCancelable(true);
        // 显示时和分
        mBeginTimePicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mBeginTimePicker.setScrollLoop(true);
        // 允许滚动动画
        mBeginTimePicker.setCanShowAnim(true);
    }

    /**
     * Same setup as initBeginTimePicker, but it feeds mEndTime and mTvEndTime. No check in this
     * fragment keeps the end after the begin time.
     */
    private void initEndTimePicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(10 * System.currentTimeMillis(), true);
        mTvEndTime.setText(beginTime);
        mEndTime = System.currentTimeMillis() / 1000;


        mEndTimePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvEndTime.setText(DateFormatUtils.long2Str(timestamp, true));
                mEndTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);

        mEndTimePicker.setCancelable(true);

        // 显示时和分
        mEndTimePicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mEndTimePicker.setScrollLoop(true);
        // 允许滚动动画
        mEndTimePicker.setCanShowAnim(true);
    }


    /**
     * Lets the user pick check-in weekdays. The boxes always start unchecked, whatever is
     * currently selected.
     */
    public void multipleDialog() {
        final String[] items = new String[]{"周一", "周二", "周三", "周四",
                "周五", "周六","周日"};
        // AlertDialog writes each tick into this array, which the positive button reads
        // afterwards. Only its first 7 slots match items.
        final boolean[] checkitem = new boolean[]{false, false, false, false, false,
                false, false, false};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setTitle("选择打卡日期")
                .setMultiChoiceItems(items, checkitem, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean isCheck) {
                        Log.d(TAG, "checkbox onClick:" + i + isCheck);
                    }
                });

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                StringBuffer selBuffer = new StringBuffer();
                StringBuffer selKeystr = new StringBuffer();
                // Builds the label and the index key in weekday order. For example, ticking 周一 and
                // 周三 gives "周一 周三 " and "0,2," trimmed to "0,2".
                for (int m = 0; m < 7; m++) {
                    if (checkitem[m]) {
                        selBuffer.append(items[m] + " ");
                        selKeystr.append(m + ",");
                    }
                }

                mEveryDay = selBuffer.toString();
                mEveryDayKey = selKeystr.toString();
                if (TextUtils.isEmpty(mEveryDayKey) == false && mEveryDayKey.endsWith(",")) {
                    mEveryDayKey = mEveryDayKey.substring(0, mEveryDayKey.length() - 1);
                }

                // Confirming with nothing ticked restores the every-day default instead of sending
                // an empty key.
                if (TextUtils.isEmpty(mEveryDay)) {
                    mEveryDayKey = "0,1,2,3,4,5,6";
                    mEveryDay = "每天打卡";
                    mTvEveryDay.setText(mEveryDay);
                } else {
                    mTvEveryDay.setText(mEveryDay);
                }

                Log.d(TAG, "PositiveButton onClick:" + selBuffer.toString());
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        dialog.show();
    }

    /**
     * The dialog opens at the view's current text, and confirming writes the chosen time back into
     * that same view.
     */
    public void showTimePickerDialog( TextView textView) {
        MyTimePickerDialog dialog = new MyTimePickerDialog(getContext(), textView.getText().toString(), new MyTimePickerDialog.ConfirmAction() {
            @Override
            public void onClickSelected(String time) {
                textView.setText(time);
            }
        });
        dialog.show();
    }

    @Override
    public void onModifyDailySuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        if (mClassBean != null) {
            // Asks for the first 10 tasks of the class's task list, then closes the activity
            // straight away without waiting for the reply.
            mClassLogic.getClassClockList(mClassBean.getClass_id(), 1, 10);
        }
        getActivity().finish();
    }

    @Override
    public void onModifyDailyFailed(String errMsg) {
        // The form is left as it is, so the user can change it and submit again.
        ToastHelper.toastLongMessage(errMsg);
    }
}
