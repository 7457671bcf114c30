/*
 * Lets a user build a daily check-in task for one class: a title, text, up to eight photos, the
 * weekdays, begin and end dates, a time range, a public flag and make-up check-in settings. The
 * class and an optional template come from the hosting activity's intent. Publishing checks the
 * input, shows a progress dialog, compresses the photos on an IO thread with Luban and then hands
 * everything to ClassLogic.publishDaily. The callback methods this class implements dismiss that
 * dialog. On success they notify IPublishCallback observers and close the activity.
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
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.datepicker.CustomDatePicker;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;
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

/**
 * Implements the publish-clock callback so that the outcome of a publish can update this screen.
 */
public class PublishDailyFragment extends BaseFragment implements IClassCallback.IClassPublishClockCallback {


    /**
     * Request code given to the Matisse picker and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private static final int REQUEST_CODE_SEND_TIME = 101; // 消息发送时间设置请求码
    private static final int REQUEST_CODE_COURSE = 103; // 课程信息请求码

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle; // 标题栏标题
    @BindView(R.id.tv_class_name)
    TextView mTvClassName; // 班级名称
    @BindView(R.id.edt_title)
    EditText mEdtClockOnTitle; // 打卡标题
    @BindView(R.id.edt_clock_on_text)
    EditText mEdtClockOnText; // 打卡内容
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView; // 图片控件
    @BindView(R.id.tv_every_day)
    TextView mTvEveryDay; // 选择时间日期
    @BindView(R.id.cb_is_public)
    CheckBox cbIsPublic; // 是否公开
    @BindView(R.id.tv_begin_time)
    TextView mTvBeginTime; // 开始日期
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime; // 结束日期
    @BindView(R.id.tv_alarm_time)
    TextView mTvAlarmTime; // 铃声提醒
    @BindView(R.id.tv_time_range)
    TextView mTvTimeRange; // 打卡时间范围
    @BindView(R.id.tv_set)
    TextView mTvSets; // 补打卡

    private View mRootView;
    private static final String TAG = "PublishDailyFragment";
    private String mReminderTime; // 提醒时间
    private ClassLogic mClassLogic;
    private ClassBean mClassBean;
    private NoticeTplBean mDailyTemplateBean; // 每日模板
    private CustomDatePicker mBeginTimePicker; // 开始时间
    private CustomDatePicker mEndTimePicker; // 结束时间
    /**
     * Begin and end times are kept in epoch seconds, because every assignment divides milliseconds
     * by 1000. Both start at the moment the view is created.
     */
    private long mBeginTime;
    private long mEndTime;
    private CompositeDisposable mDisposable;
    LoadProgressDialog loadProgressDialog;
    /**
     * 1 means public and 0 means private, mirrored from cbIsPublic on each click.
     */
    private int mIsPublic = 1; // 是否公开

    /**
     * Label shown in mTvEveryDay only; the server receives mEveryDayKey instead.
     */
    private String mEveryDay = "每天打卡";//每天打卡
    /**
     * Comma-separated weekday indexes into the labels used in multipleDialog, where index 0 is
     * Monday. The default is all seven days.
     */
    private String mEveryDayKey = "0,1,2,3,4,5,6";
    /**
     * Sent together with mFillupTimes as "type,times", so the defaults give "3,0".
     */
    private int mFillupType = 3; // 补打卡类型
    private int mFillupTimes = 0; // 补打卡次数


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_daily, container, false);
        ButterKnife.bind(this, mRootView);

        // initView reads mClassBean's name straight away, so the hosting activity must put a
        // ClassBean under "class_info".
        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        // The template is optional; when present, initView copies its title and content into the
        // two edit fields.
        if (intent.getSerializableExtra("DAILY_TEMP") != null)
            mDailyTemplateBean = (NoticeTplBean) intent.getSerializableExtra("DAILY_TEMP");
        mDisposable = new CompositeDisposable();
        // Created once here. It is shown by publishDaily and dismissed by the publish success or
        // failure callbacks, or by withRx on a compression error.
        loadProgressDialog = new LoadProgressDialog(getContext(), "发布中...", false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick is handled; a cancelled picker leaves the grid as it was.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // Matisse returns local file paths, and each path becomes a grid item
                        // added after the photos already shown.
                        List<String> mSelectedPhotos = Matisse.obtainPathResult(data);
                        List<NineGridBean> mImageList = new ArrayList<>();
                        for (String photoUrl : mSelectedPhotos) {
                            mImageList.add(new NineGridBean(photoUrl));
                        }
                        mNineGridView.addDataList(mImageList);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mBarTitle.setText("发布打卡任务");
        mClassLogic = getLogic(ClassLogic.class);
        mTvClassName.setText(mClassBean.getClass_name());
        // The template fills only the title and text; every other setting keeps its default.
        if (mDailyTemplateBean != null) { // 模板不为空
            mEdtClockOnTitle.setText(mDailyTemplateBean.getTitle());
            mEdtClockOnText.setText(mDailyTemplateBean.getContent());
        }
        initNineGridView();
        initBeginTimePicker();
        initEndTimePicker();
    }

    /**
     * Each id listed here must have a case below, because any other id reaches the default branch
     * and throws.
     */
    @OnClick({R.id.rl_back, R.id.btn_publish, R.id.iv_selected_photo, R.id.rl_every_day, R.id.rl_begin_time, R.id.rl_end_time, R.id.rl_clock_on_time, R.id.rl_alarm_time, R.id.cb_is_public,R.id.rl_fill_up})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: // 返回按钮
                getActivity().finish();
                break;
            case R.id.btn_publish: // 发布
                publishDaily();
                break;
            case R.id.iv_selected_photo: // 选择照片
                checkRxPermissions();
                break;
            case R.id.rl_every_day:
                multipleDialog();
                break;
            case R.id.rl_begin_time: // 开始时间
                // The picker opens at the date currently shown, so reopening it starts from the
                // last choice.
                mBeginTimePicker.show(mTvBeginTime.getText().toString());
                break;
            case R.id.rl_end_time: // 结束时间
                mEndTimePicker.show(mTvEndTime.getText().toString());
                break;
            case R.id.rl_alarm_time: // 铃声提醒
                showTimePickerDialog(mTvAlarmTime);
                break;
            case R.id.rl_clock_on_time: // 打卡时间范围
                // The chosen range is stored only as the text of mTvTimeRange, and publishing
                // sends that text unchanged.
                new TimeRangePickerDialog(getContext(), mTvTimeRange.getText().toString(), new TimeRangePickerDialog.ConfirmAction() {
                    @Override
                    public void onRightClick(String dateStrBeginTime) {
                        mTvTimeRange.setText(dateStrBeginTime);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }).show();
                break;
            // Android toggles a CheckBox before its click listener runs, so isChecked already
            // holds the new state and mIsPublic follows it.
            case R.id.cb_is_public:
                if (cbIsPublic.isChecked()) {
                    cbIsPublic.setChecked(true);
                    mIsPublic = 1;
                } else {
                    cbIsPublic.setChecked(false);
                    mIsPublic = 0;
                }
                break;
            case R.id.rl_fill_up: // 补打卡设置
                RadioDialog radioDialog = new RadioDialog(getActivity(), "补打卡设置", "确定", "取消");
                radioDialog.show();
                radioDialog.setCancelOnClickListener(v1 -> radioDialog.close());
                // Type, count and label are copied only when OK is pressed; Cancel keeps the
                // earlier settings.
                radioDialog.setOkOnClickListener(v1 -> {
                    mFillupType = radioDialog.getSelectedType();
                    mFillupTimes = radioDialog.getSelectedTimes();
                    mTvSets.setText(radioDialog.getSets()); // 显示补打卡次数
                    radioDialog.close();
                });
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * 发布打卡
     */
    private void publishDaily() {
        try {
            // The checks run in order: title, then text or at least one photo, then a time range.
            // The first failure shows a toast and returns before the progress dialog appears.
            if (TextUtils.isEmpty(mEdtClockOnTitle.getText().toString())) {
                ToastHelper.toastLongMessage("请输入打卡标题");
                return;
            }
            List<NineGridBean> mDataList = mNineGridView.getDataList();
            if (TextUtils.isEmpty(mEdtClockOnText.getText().toString()) && mDataList.size() <= 0) {
                ToastHelper.toastLongMessage("请输入打卡内容或打卡照片");
                return;
            }

            if (TextUtils.isEmpty(mTvTimeRange.getText().toString())) {
                ToastHelper.toastLongMessage("请选择打卡时间");
                return;
            }

            // Only the display label is trimmed here; multipleDialog has already trimmed the key.
            if (!TextUtils.isEmpty(mEveryDay) && mEveryDay.endsWith(",")) { // 去除末尾逗号
                mEveryDay = mEveryDay.substring(0, mEveryDay.length() - 1);
            }

            // Shown before the asynchronous work starts. It is dismissed by the success or failure
            // callback, or by the error path in withRx.
            loadProgressDialog.show();
            List<String> photoPath = new ArrayList<>();
            // The original local path of each grid photo is what Luban compresses.
            for (NineGridBean bean : mDataList) {
                photoPath.add(bean.getOriginUrl());
            }
            withRx(photoPath);
        } catch (Exception e) {

        }
    }

    /**
     * Flowable.just emits the whole list once. observeOn(io) moves Luban's blocking get() off the
     * main thread, and the second observeOn returns to the main thread for UI work. The disposable
     * goes into mDisposable so that onDestroyView can cancel compression that is still running.
     */
    private <T> void withRx(List<T> photos) {
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Compressed copies are written to the app's "Image" folder, and their
                        // files replace the original paths in the upload.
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
                        loadProgressDialog.dismiss();
                        ToastHelper.toastLongMessage("发布失败");
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> compressedPhotos) {
                        if (mClassBean != null) {
                            // For example, type 3 and 0 times gives "3,0".
                            String fillupTimes = mFillupType + "," + mFillupTimes;
                            // Times go out in seconds, the weekdays as the index key such as
                            // "0,2", and the time range as the shown text.
                            mClassLogic.publishDaily(mClassBean.getClass_id(), mEdtClockOnTitle.getText().toString(),
                                    mEdtClockOnText.getText().toString(), compressedPhotos, mBeginTime, mEndTime, mEveryDayKey,
                                    mTvTimeRange.getText().toString(), fillupTimes, mIsPublic);
                        } else {
                            ToastHelper.toastLongMessage("发布失败");
                        }
                    }
                }));
    }

    /**
     * 初始化NineGridView
     */
    private void initNineGridView() {
        // Four columns in edit mode with delete icons, and no built-in add tile, because photos
        // are added through iv_selected_photo. At most eight images are held.
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(true);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1.0f);
        // This cap must match the 8 used in showSelectPhotoDialog.
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int leftNum) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean bean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean bean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean bean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * 检查权限
     */
    private void checkRxPermissions() {
        //选择照片或拍照之前 先检查权限
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits a single combined result, which counts as granted only if all
        // three permissions are granted.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    /**
     * 显示照片选择窗口
     */
    private void showSelectPhotoDialog() {
        // Remaining slots out of eight. With 3 photos in the grid the picker allows 5 more; at 8
        // it is not opened.
        int canAddNum = 8 - mNineGridView.getDataList().size();
        if (canAddNum == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        // Images only, with camera capture saved through the "com.obrirel.xss.files" FileProvider
        // authority. Files are filtered by the values given to GifSizeFilter. The result arrives
        // in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(canAddNum)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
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
     * 初始化开始时间
     */
    private void initBeginTimePicker() {
        // The upper bound is the date at ten times the current epoch milliseconds, so later dates
        // stay selectable. The lower bound is fixed at 2000-01-01 00:00.
        String now = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String end = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvBeginTime.setText(now);
        mBeginTime = System.currentTimeMillis() / 1000;
        mBeginTimePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvBeginTime.setText(DateFormatUtils.long2Str(timestamp, true));
                mBeginTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", end);
        mBeginTimePicker.setCancelable(true);
        //显示时和分
        mBeginTimePicker.setCanShowPreciseTime(true);
        //允许循环滚动
        mBeginTimePicker.setScrollLoop(true);
        //允许滚动动画
        mBeginTimePicker.setCanShowAnim(true);
    }

    /**
     * 初始化结束时间
     */
    private void initEndTimePicker() {
        // The same setup as the begin picker, with its own label and its own seconds value in
        // mEndTime.
        String now = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String end = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvEndTime.setText(now);
        mEndTime = System.currentTimeMillis() / 1000;
        mEndTimePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvEndTime.setText(DateFormatUtils.long2Str(timestamp, true));
                mEndTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", end);
        mEndTimePicker.setCancelable(true);
        //显示时和分
        mEndTimePicker.setCanShowPreciseTime(true);
        //允许循环滚动
        mEndTimePicker.setScrollLoop(true);
        //允许滚动动画
        mEndTimePicker.setCanShowAnim(true);
    }

    /**
     * Builds a fresh multi-choice dialog each time, so earlier weekday picks are not pre-checked.
     * AlertDialog writes each toggle into checkitem, and the OK handler reads it back.
     */
    public void multipleDialog() {
        //多选列表
        final String[] data = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // The array holds eight flags for seven labels; the loop below reads only indexes 0 to 6.
        final boolean checkitem[] = {false, false, false, false, false, false, false, false};//默认false都不选中

        AlertDialog.Builder multiDialog = new AlertDialog.Builder(getContext()).setTitle("选择打卡日期").
                setMultiChoiceItems(data, checkitem, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        Log.d(TAG, "checkbox onClick:" + which + isChecked);
                    }
                });

        multiDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                StringBuffer sbKey = new StringBuffer();
                // For example, checking Monday and Wednesday gives the label "周一,周三," and the key
                // "0,2," before trimming.
                for (int i = 0; i < 7; i++) {
                    if (checkitem[i]) {
                        sb.append(data[i] + ",");
                        sbKey.append(i + ",");
                    }
                }
                mEveryDay = sb.toString();
                mEveryDayKey = sbKey.toString();
                // The key loses its trailing comma here; the label keeps its comma until
                // publishDaily trims it.
                if (!TextUtils.isEmpty(mEveryDayKey) && mEveryDayKey.endsWith(",")) { // 去除末尾逗号
                    mEveryDayKey = mEveryDayKey.substring(0, mEveryDayKey.length() - 1);
                }

                // Confirming with no day checked resets both the key and the label to the
                // every-day defaults.
                if (TextUtils.isEmpty(mEveryDay)) {
                    mEveryDayKey = "0,1,2,3,4,5,6";
                    mEveryDay = "每天打卡";
                    mTvEveryDay.setText(mEveryDay);
                } else {
                    mTvEveryDay.setText(mEveryDay);
                }

                Log.d(TAG, "PositiveButton onClick:" + sb.toString());
            }
        });
        multiDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        multiDialog.show();//显示
    }

    /**
     * 显示时间选择对话框
     */
    public void showTimePickerDialog(final TextView tv) {
        // The dialog opens at the time currently shown, and the chosen time is written only into
        // that TextView.
        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(getContext(), tv.getText().toString(), new MyTimePickerDialog.ConfirmAction() {
            @Override
            public void onClickSelected(String selectedText) {
                tv.setText(selectedText);
            }
        });
        timePickerDialog.show();
    }

    @Override
    public void onPublishClockSuccess(String message) {
        // On success the dialog is dismissed, the message is shown and IPublishCallback observers
        // are told code 105 before the activity closes.
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(105);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes any compression still running, so its subscriber cannot touch views
        // after they are destroyed.
        mDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onPublishClockFailed(String error) {
        // On failure only the dialog and a toast change, so the user stays on the form with their
        // input and can retry.
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(error);
    }
}
