/*
 * Builds and sends a homework post for the class passed in the activity intent under "class_info".
 * The user picks a course, enters text, adds up to 8 images and sets a publish time, end time,
 * reminder time and share and submit flags. These choices live in fields until publish() checks
 * them, builds a title, compresses the images on an IO thread and passes everything to
 * ClassLogic.publishHomework on the main thread. The course list is fetched during setup and
 * arrives later through onCourseListSuccess. The publish result comes back through
 * onPublishHomeworkSuccess or onPublishHomeworkFailed, which close the progress dialog.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.MyTimePickerDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.CourseLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.TimeUtil;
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
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Listens for three kinds of callbacks: publish results, picks from context menus (told apart by
 * request code), and the course list load.
 */
public class PublishHomeworkFragment extends BaseFragment implements IClassCallback.IClassPublishHomeworkCallback, ContextMenuDialog.OnContextMenuDialogItemClick, ICourseCallback.ICourseListCallback {

    private static final String TAG = PublishHomeworkFragment.class.getSimpleName();
    @BindView(R.id.cb_share)
    CheckBox cbShare;
    @BindView(R.id.cb_submit)
    CheckBox cbSubmit;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    private View mRootView;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.v_line)
    View mLine;
    @BindView(R.id.edt_homework)
    EditText mEdtHomework;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_select_time)
    TextView mTvSelectedTime;
    /**
     * Read once in onCreateView from the host activity's intent; withRx checks it for null before
     * publishing.
     */
    private ClassBean mClassBean;
    private ClassLogic mClassLogic;
    //固定发布时间选择器
    private CustomDatePicker mTimerPicker;
    //结束时间选择器
    private CustomDatePicker mEndTimePicker;
    /**
     * Request codes keep the results apart: 102 is the Matisse image pick in onActivityResult,
     * while 101 and 103 are the send-time and course menus in onContextMenuDialogItemClick.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private static final int REQUEST_CODE_COURSE = 103;
    private static final int REQUEST_CODE_SEND_TIME = 101;
    @BindView(R.id.ll_fixed_time)
    LinearLayout mLlFixedTime;// 固定发布时间
    private CommonLogic mCommonLogic;
    private CompositeDisposable mDisposable;
    LoadProgressDialog loadProgressDialog;
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_is_now)
    TextView mTvIsNow;
    /**
     * Flag sent as 1 or 0 and kept in step with cbSubmit by onViewClick; mIsShare below works the
     * same way for cbShare.
     */
    private int mIsSubmit = 1;//是否允许提交作业
    /**
     * Held in seconds; 0 means no scheduled time was picked, and publish() then fills it with the
     * current time.
     */
    private long mPubTime = 0;//作业发布时间
    /**
     * Held in seconds and set to the current time in initEndTimePicker, so it has a value even if
     * the picker is never opened.
     */
    private long mEndTime = 0;//作业结束时间
    private List<CourseBean> mCourseBeanList = new ArrayList<>();
    /**
     * Built in the same order as mCourseBeanList, so the index a menu pick reports selects the
     * matching CourseBean.
     */
    private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList<>();
    /**
     * Zero means no course is chosen yet, and publish() refuses any value that is not above zero.
     */
    private int mCourseId = 0;
    private String mCourseName = "";
    private int mIsShare = 1;
    private String mTitle = "";
    private CourseLogic mCourseLogic;
    private int mReminderTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_homework, container, false);
        // Views must be bound before initView runs, because initView writes to the bound views
        // right away.
        ButterKnife.bind(this, mRootView);
        mClassBean = (ClassBean) getActivity().getIntent().getSerializableExtra("class_info");
        mDisposable = new CompositeDisposable();
        // Shown by publish() after the checks pass, and dismissed by the publish callbacks or the
        // compression error handler.
        loadProgressDialog = new LoadProgressDialog(getContext(), "发布中...", false);
       initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker result is handled; each returned file path becomes a NineGridBean
        // and is added to the grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    List<NineGridBean> nineBeanList = new ArrayList<>();
                    for (String path : pathList) {
                        nineBeanList.add(new NineGridBean(path));
                    }
                    // New images are added after those already in the grid; showSelectPhotoDialog
                    // caps the selection so the total stays within 8.
                    mNineGridView.addDataList(nineBeanList);
                } catch (Exception e) {
                }
            }
        }
    }

    private void initView() {
        mBarTitle.setText("发布作业");
        mCommonLogic = getLogic(CommonLogic.class);
        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());
        mCourseLogic = getLogic(CourseLogic.class);
        // Loads the courses early so the course menu already has items on the first tap.
        mCourseLogic.getCourseData();
        mTvClassName.setText(mClassBean.getClass_name());
        // Starts in immediate-send mode, with the fixed-time row and its divider hidden until "定时"
        // is chosen.
        mLlFixedTime.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        long curTime = System.currentTimeMillis();
        // Keeping this at zero makes publish() take the send-now branch.
        mPubTime = 0;
        initTimerPicker();
        initEndTimePicker();
        initNineGridView();
    }

    @OnClick({R.id.rl_back, R.id.btn_summit, R.id.ll_end_time, R.id.ll_fixed_time, R.id.iv_selected_photo, R.id.rl_select_course, R.id.rl_is_now, R.id.cb_share, R.id.cb_submit, R.id.ll_reminder_time})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_summit:
                publish();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
            case R.id.ll_end_time:
                // Each picker opens at the time its label shows now.
                mEndTimePicker.show(mTvEndTime.getText().toString());
                break;
            case R.id.ll_fixed_time:
                mTimerPicker.show(mTvSelectedTime.getText().toString());
                break;
            case R.id.rl_select_course:
                onSelectCourse();
                break;
            case R.id.rl_is_now:
                selectSendTime();
                break;
            // The click has already toggled the box, so this branch only copies its new state into
            // the flag.
            case R.id.cb_share:
                if (cbShare.isChecked()) {
                    cbShare.setChecked(true);
                    mIsShare = 1;
                } else {
                    cbShare.setChecked(false);
                    mIsShare = 0;
                }
                break;
            case R.id.cb_submit:
                if (cbSubmit.isChecked()) {
                    cbSubmit.setChecked(true);
                    mIsSubmit = 1;
                } else {
                    cbSubmit.setChecked(false);
                    mIsSubmit = 0;
                }
                break;
            case R.id.ll_reminder_time:
                showTimePickerDialog(tvRemindTime);
                break;
        }
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int which, ContextMenuDialog.Item item) {
        if (requestCode == REQUEST_CODE_SEND_TIME) {
            // Index 0 is the first item added in selectSendTime, the send-now choice.
            if (which == 0) {
                mTvIsNow.setText("不定时，立即发送");
                mLlFixedTime.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            } else {
                // Scheduled mode only shows the row; mPubTime keeps any earlier pick, and if
                // nothing was picked it stays 0 and publish() sends now.
                mTvIsNow.setText("定时");
                mLlFixedTime.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CODE_COURSE) {
            // which is used as an index into mCourseItems; negative values are skipped.
            if (which > -1) {
                CourseBean courseBean = (CourseBean) mCourseItems.get(which).getData();
                tvCourse.setText(courseBean.getCourse_name());
                mCourseId = courseBean.getId();
                mCourseName = courseBean.getCourse_name();
            }
        }
    }

    private void selectSendTime() {
        new ContextMenuDialog.Builder()
                .setTitle("发布时间")
                .setRequestCode(REQUEST_CODE_SEND_TIME)
                .addItem("不定时，立即发送")
                .addItem("定时")
                .build()
                .show(this);
    }

    private void initTimerPicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // Upper bound of the picker's range, given as the current time in milliseconds multiplied
        // by 10.
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvSelectedTime.setText(beginTime);
        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvSelectedTime.setText(DateFormatUtils.long2Str(timestamp, true));
                // Milliseconds become seconds by integer division, e.g. 1700000000500 becomes
                // 1700000000.
                mPubTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    private void initEndTimePicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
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


    private void publish() {
        try {
        // Checks run in order: course first, then content, and the progress dialog is shown only
        // after both pass.
        if (mCourseId <= 0) {
            ToastHelper.toastLongMessage("请选择科目");
            return;
        }
        List<NineGridBean> mList = mNineGridView.getDataList();
        // Text or at least one image is enough; only both empty together is rejected.
        if (TextUtils.isEmpty(mEdtHomework.getText().toString()) && mList.size() == 0) {
            ToastHelper.toastLongMessage("请输入作业内容或作业照片");
            return;
        }
        loadProgressDialog.show();
            // A picked time is used only while the fixed-time row is visible, so switching back to
            // send-now ignores an earlier pick.
            if (mPubTime > 0 && mLlFixedTime.getVisibility() == View.VISIBLE) {
                Date date = new Date(mPubTime * 1000);
                // The title joins the formatted time, the weekday in full-width brackets and the
                // course name, followed by "作业".
                mTitle = TimeUtil.getTitleTime(mPubTime * 1000) + "（" + TimeUtil.getWeekOfDate(date) + "）的" + mCourseName + "作业";
            } else {
                // Send-now overwrites mPubTime with the current seconds, e.g. 1700000000123 ms
                // becomes 1700000000, and the title uses that moment.
                mPubTime = System.currentTimeMillis() / 1000;
                Date date = new Date();
                mTitle = TimeUtil.getTitleTime(mPubTime * 1000) + "（" + TimeUtil.getWeekOfDate(date) + "）的" + mCourseName + "作业";
            }
            // The origin URL of each grid item is passed to withRx as the source for compression.
            List<Object> objectList = new ArrayList<>();
            for (NineGridBean beans : mList) {
                objectList.add(beans.getOriginUrl());
            }
            withRx(objectList);
        } catch (Exception e) {
        }
    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one combined result for all three permissions, so the picker
        // opens only if every one is granted.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // All permissions are granted !
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // At least one denied permission without ask never again
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        // At least one denied permission with ask never again
                        // Need to go to the settings
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    private void showSelectPhotoDialog() {
        // Free slots out of 8, e.g. 3 images in the grid leaves 5, which becomes maxSelectable.
        int count = 8 - mNineGridView.getDataList().size();
        if (count == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)//只显示图片
                .countable(true)//有序选择图片 123456...
                .capture(true)//是否提供拍照功能，兼容7.0系统需要下面的配置
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))//存储到哪里
                .maxSelectable(count)//最大选择数量
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideEngine())//imageEngine
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> Log.e("isChecked", "onCheck: isChecked=" + isChecked))
                .forResult(REQUEST_CODE_CHOOSE);
    }


    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        // The grid shows 4 columns in edit mode, and its maximum of 8 matches the limit in
        // showSelectPhotoDialog.
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(true);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        // All four item callbacks are empty, so clicks, marking, add-more and deletion in the grid
        // trigger nothing in this fragment.
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridInfo, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdAddMoreClick(int positionOfLastImage) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridInfo, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridInfo, NineGirdImageContainer gridImageContainer) {

            }
        });
    }

    public void showTimePickerDialog(TextView textView) {
        // Opens with the time the label shows now; on confirm it updates the label and stores the
        // reminder time.
        MyTimePickerDialog dialog = new MyTimePickerDialog(getContext(), textView.getText().toString(), new MyTimePickerDialog.ConfirmAction() {
            @Override
            public void onClickSelected(String seletedTime) {
                textView.setText(seletedTime);
                // The chosen time of today, in seconds like the other times sent with the homework.
                mReminderTime = (int) (DateFormatUtils.todayAt(seletedTime) / 1000);
            }
        });
        dialog.show();
    }


    private void onSelectCourse() {
        // If the courses have not loaded yet, this asks for them again and shows nothing; a later
        // tap works once onCourseListSuccess has filled the items.
        if (mCourseItems.size() < 1) {
            mCourseLogic.getCourseData();
            return;
        }
        ((ContextMenuDialog.Builder) new ContextMenuDialog.Builder()
                .setRequestCode(REQUEST_CODE_COURSE)
                .setTitle("选择科目"))
                .setItems(mCourseItems)
                .build()
                .show(this);
    }

    /**
     * Compresses the images and then publishes; the subscription goes into mDisposable so
     * onDestroy can cancel it.
     */
    private <T> void withRx(List<T> dataList) {
        mDisposable.add(Flowable
                .just(dataList)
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
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, throwable.getMessage());
                        loadProgressDialog.dismiss();
                        ToastHelper.toastLongMessage("发布失败");
                    }
                })
                .onErrorResumeNext(Flowable.empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) {
                        if (mClassBean != null) {
                            // Sends the end time, reminder time and publish time in seconds,
                            // together with the compressed files in place of the original paths.
                            mClassLogic.publishHomework(mClassBean.getClass_id(), mTitle, mEdtHomework.getText().toString(), list, mCourseId, mIsSubmit, mEndTime, mReminderTime, mIsShare, mPubTime);
                        } else {
                            ToastHelper.toastLongMessage("发布失败");
                        }

                    }
                }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables stops a pending compression from calling back after the
        // fragment is gone; both date pickers are then released.
        mDisposable.clear();
        mTimerPicker.onDestroy();
        mEndTimePicker.onDestroy();
    }

    @Override
    public void onCourseListSuccess(List<CourseBean> list) {
        // A null list leaves the earlier items unchanged.
        if (list != null) {
            mCourseBeanList = list;
            mCourseItems.clear();
            for (int i = 0; i < mCourseBeanList.size(); i++) {
                CourseBean courseBean = mCourseBeanList.get(i);
                ContextMenuDialog.Item item = new ContextMenuDialog.Item(courseBean.getCourse_name(), i, courseBean);
                // The list is cleared first, so each successful fetch replaces the previous items.
                mCourseItems.add(item);
            }
        }
    }

    @Override
    public void onCourseListFailed(String msg) {

    }

    @Override
    public void onPublishHomeworkSuccess(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(msg);
        // After the toast, observers of IPublishCallback are told with code 104, and the screen
        // then closes.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(104);
        getActivity().finish();
    }

    @Override
    public void onPublishHomeworkFailed(String errMsg) {
        // Only the dialog is closed and the message shown; the screen stays open with all entries
        // so the user can try again.
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(errMsg);
    }
}
