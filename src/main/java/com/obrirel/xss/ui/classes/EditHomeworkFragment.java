/*
 * Lets a user edit an existing homework item. On creation it reads the class, article id and type
 * from the host activity's intent, then requests the course list and the homework detail, and
 * fills the form when the detail arrives. As the user works the checkboxes, pickers, dialogs and
 * image grid, the edits collect in fields: course id, feedback and share flags, deadline, publish
 * and reminder times, and the ids of removed server images. On submit, newly picked local images
 * are compressed off the main thread, then sent with those fields to ClassLogic.modifyHomework,
 * and a success result closes the activity. Logic results land in the implemented
 * on...Success/Failed callbacks, and ContextMenuDialog choices return through
 * onContextMenuDialogItemClick, keyed by request code.
 */
package com.obrirel.xss.ui.classes;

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
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StudentBean;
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

public class EditHomeworkFragment extends BaseFragment implements IClassCallback.IClassPublishHomeworkCallback, ContextMenuDialog.OnContextMenuDialogItemClick, ICourseCallback.ICourseListCallback, IClassCallback.IDetailHomeworkCallback, IClassCallback.IModifyHomeworkCallback {
    private static final String TAG = EditHomeworkFragment.class.getSimpleName();
    /**
     * These request codes tell apart the send-time and course dialog choices in
     * onContextMenuDialogItemClick and the image-picker result in onActivityResult.
     */
    private static final int REQUEST_CODE_SEND_TIME = 101;
    private static final int REQUEST_CODE_CHOOSE = 102;
    private static final int REQUEST_CODE_COURSE = 103;
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    private CommonLogic mCommonLogic;
    private ClassLogic mClassLogic;
    private CourseLogic mCourseLogic;

    @BindView(R.id.cb_submit)
    CheckBox cbSubmit;
    @BindView(R.id.cb_share)
    CheckBox cbShare;

    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.tv_is_now)
    TextView mTvIsNow;
    @BindView(R.id.ll_fixed_time)
    LinearLayout mLlFixedTime;
    @BindView(R.id.v_line)
    View mLine;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.edt_homework)
    EditText mEdtHomework;

    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_select_time)
    TextView mTvSelectedTime;
    private CustomDatePicker mTimerPicker;
    private CustomDatePicker mEndTimePicker;

    private View mRootView;
    /**
     * Sent as the feedback flag; loaded from getIs_feedback and updated when cb_submit is tapped.
     */
    private int mIsSubmit = 1; // 是否需要提交：0 不需要；1 需要
    private List<CourseBean> mCourseBeanList = new ArrayList<>();
    private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList<>();
    private int mCourseId = 0;
    private String mCourseName = "";
    private int mIsShare = 1;  // 1是否允许分享 默认1   0不允许  1允许
    /**
     * Held in seconds, like mEndTime: the detail sets it from update_time and the timer picker
     * from timestamp / 1000.
     */
    private long mPubTime;//发布时间
    /**
     * Deadline in epoch seconds; it is multiplied by 1000 before being formatted for display.
     */
    private long mEndTime;
    private ClassBean mClassBean;
    private CompositeDisposable mDisposable;
    /**
     * Identify the homework to load; both come from the intent and are 0 when the extra is absent.
     */
    private int mArticleId = 0;
    private int mArticleType = 0;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Comma-separated ids of server images removed from the grid, built in onNineGirdItemDeleted;
     * modifyHomework trims one trailing comma before sending, so "12,15," is sent as "12,15".
     */
    private String mDelImgIds = "";
    /**
     * Set only in onDetailHomeworkSuccess; withRx reads its id, so a submit depends on the detail
     * having loaded.
     */
    private HomeworkDetailBean mHomeworkBean;
    /**
     * Reminder time in seconds; it stays 0 unless the user picks a time.
     */
    private int mReminderTime;
    /**
     * Not editable on this screen; the loaded title is sent back unchanged.
     */
    private String mTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_homework, container, false);
        ButterKnife.bind(this, mRootView);

        // The host activity's intent supplies the class and article; initView calls getClass_name
        // on mClassBean, so the intent is expected to carry "class_info".
        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mArticleId = intent.getIntExtra("article_id", 0);
        mArticleType = intent.getIntExtra("article_type", 0);
        // Created before initView so that withRx can add subscriptions; onDestroy disposes it.
        mDisposable = new CompositeDisposable();
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        // Must run after binding and after the intent fields are read, since it uses the bound
        // views, mClassBean and mArticleId.
        initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data adds images; the local paths Matisse returns
        // go into the grid, and modifyHomework later uploads them because they don't start with
        // "http".
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            try {

                List<String> dataList = Matisse.obtainPathResult(data);
                List<NineGridBean> nineGridBeans = new ArrayList<>();
                for (String path : dataList) {
                    NineGridBean photo = new NineGridBean(path);
                    nineGridBeans.add(photo);
                }
                mNineGridView.addDataList(nineGridBeans);
            } catch (Exception e) {

            }

        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mBarTitle.setText("修改作业");
        mCommonLogic = getLogic(CommonLogic.class);
        mClassLogic = getLogic(ClassLogic.class);
        mCourseLogic = getLogic(CourseLogic.class);
        // Requested early so getCourseName can map the detail's course id to a name; whichever
        // response arrives second fills tvCourse (see onCourseListSuccess).
        mCourseLogic.getCourseData();
        mClassLogic.setContext(getContext());
        mTvClassName.setText(mClassBean.getClass_name());

        // 默认立即发送，隐藏定时选项
        mLlFixedTime.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);

        // Both pickers set their labels to the current time; the detail callback later replaces
        // the end-time label with the stored deadline.
        initTimerPicker();
        initEndTimePicker();
        initNineGridView();
        // A student id of 0 is sent when the class carries no student info.
        StudentBean studentBean = mClassBean.getStudent_info();
        int student_id = 0;
        if (studentBean != null) {
            student_id = studentBean.getId();
        }
        mClassLogic.getHomeworkDetail(mArticleId,student_id, mArticleType);
        // Both detail callbacks dismiss this dialog.
        loadProgressDialog.show();
    }

    @Override
    public void onDetailHomeworkSuccess(HomeworkDetailBean homeworkBean) {
        try {
            loadProgressDialog.dismiss();
            if (homeworkBean != null) {
                mHomeworkBean = homeworkBean;

                // getCourseName returns "" while the course list hasn't arrived, so the label is
                // left for onCourseListSuccess to fill.
                mCourseId = mHomeworkBean.getCourse_id();
                String courseName = getCourseName(mCourseId);
                if (courseName != null && !courseName.equalsIgnoreCase("")) {
                    tvCourse.setText(courseName);
                }
                mTitle=mHomeworkBean.getTitle();

                // A value of 1 checks the box and any other value unchecks it; the raw value stays
                // in the field until the user taps the box.
                mIsSubmit = mHomeworkBean.getIs_feedback();
                if (1 == mIsSubmit) {
                    cbSubmit.setChecked(true);
                } else {
                    cbSubmit.setChecked(false);
                }

                mIsShare = mHomeworkBean.getIs_share();
                if (1 == mIsShare) {
                    cbShare.setChecked(true);
                } else {
                    cbShare.setChecked(false);
                }

                mEndTime = mHomeworkBean.getDeadline();
                // The deadline arrives in seconds, so 1700000000 becomes 1700000000000 ms before
                // formatting.
                String endTime = DateFormatUtils.long2Str(mEndTime*1000, true);
                mTvEndTime.setText(endTime);
                // The publish time starts as the last update time, so a submit made without
                // picking a fixed time resends that value.
                mPubTime = mHomeworkBean.getUpdate_time();
                mEdtHomework.setText(mHomeworkBean.getContent());
                mTvClassName.setText(mHomeworkBean.getPub_from());

                // Relative server paths are made absolute: backslashes become forward slashes and
                // the upload-server base is put in front, so "img\a.jpg" becomes that base
                // followed by "img/a.jpg"; paths starting with "http" are kept as they are. Each
                // entry keeps its server id so that deleting it can be recorded.
                List<ImageBean> imageList = mHomeworkBean.getImage();
                    List<NineGridBean> dataList = new ArrayList<>();
                    for (ImageBean bean : imageList) {
                        String uri = bean.getImage();
                        if (!TextUtils.isEmpty(uri)&&!uri.startsWith("http")) {
                            uri = AppConfig.getUploadServer() + uri.replace("\\","/");
                        }
                        NineGridBean imageBean = new NineGridBean(bean.getId(), uri);
                        dataList.add(imageBean);
                    }
                    mNineGridView.addDataList(dataList);


            } else {
                // Without a detail there is nothing to edit, so the screen closes.
                ToastHelper.toastLongMessage("获取作业失败");
                getActivity().finish();
            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onDetailHomeworkFailed(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage("获取作业失败");
        getActivity().finish();
    }


    @Override
    public void onModifyHomeworkSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        getActivity().finish();
    }

    /**
     * Only a toast is shown; the screen stays open so the user can submit again.
     */
    @Override
    public void onModifyHomeworkFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }


    @OnClick({
            R.id.rl_back,
            R.id.rl_select_course,
            R.id.btn_summit,
            R.id.cb_submit,
            R.id.cb_share,
            R.id.ll_end_time,
            R.id.rl_is_now,
            R.id.ll_fixed_time,
            R.id.ll_reminder_time,
            R.id.iv_selected_photo,
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_select_course:
                onSelectCourse();
                break;
            case R.id.btn_summit:
                modifyHomework();
                break;
            case R.id.cb_submit:
                // The checkbox has already toggled itself when the click arrives, so isChecked
                // gives the new state and only the int flag needs updating.
                if (cbSubmit.isChecked()) {
                    cbSubmit.setChecked(true);
                    mIsSubmit = 1;
                } else {
                    cbSubmit.setChecked(false);
                    mIsSubmit = 0;
                }
                break;
            case R.id.cb_share:
                if (cbShare.isChecked()) {
                    cbShare.setChecked(true);
                    mIsShare = 1;
                } else {
                    cbShare.setChecked(false);
                    mIsShare = 0;
                }
                break;

            case R.id.ll_end_time:
                // Both date pickers open at the time their label currently shows.
                mEndTimePicker.show(mTvEndTime.getText().toString());
                break;
            case R.id.rl_is_now:
                selectSendTime();
                break;
            case R.id.ll_fixed_time:
                mTimerPicker.show(mTvSelectedTime.getText().toString());
                break;
            case R.id.ll_reminder_time:
                showTimePickerDialog(tvRemindTime);
                break;
            case R.id.iv_selected_photo:
                showSelectPhotoDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int position, ContextMenuDialog.Item item) {
        // Position 0 is the immediate-send item and hides the fixed-time row, and any other
        // position shows it. The choice changes only the UI; mPubTime keeps its last value.
        if (requestCode == REQUEST_CODE_SEND_TIME) {
            if (position == 0) {
                mTvIsNow.setText("不定时，立即发送");
                mLlFixedTime.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            } else {
                mTvIsNow.setText("定时");
                mLlFixedTime.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CODE_COURSE) {
            // The position indexes mCourseItems, which is built in the same order as
            // mCourseBeanList, so the item's data is the chosen CourseBean.
            if (position > -1) {
                CourseBean item1 = (CourseBean) mCourseItems.get(position).getData();
                tvCourse.setText(item1.getCourse_name());
                mCourseId = item1.getId();
            }
        }

    }

    private void selectSendTime() {
        ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
        builder.setTitle("发布时间")
                .setRequestCode(REQUEST_CODE_SEND_TIME)
                .addItem("不定时，立即发送")
                .addItem("定时")
                .build()
                .show(this);
    }

    private void initTimerPicker() {
        // 初始化日期
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvSelectedTime.setText(beginTime);

        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvSelectedTime.setText(DateFormatUtils.long2Str(timestamp, true));
                // The picker reports milliseconds; the value is stored in seconds to match the
                // other times sent.
                mPubTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    private void initEndTimePicker() {
        // 初始化日期
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvEndTime.setText(beginTime);

        mEndTimePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvEndTime.setText(DateFormatUtils.long2Str(timestamp, true));
                // The deadline is converted from picker milliseconds to seconds, e.g.
                // 1700000000000 becomes 1700000000.
                mEndTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);
        // 允许点击屏幕或物理返回键关闭
        mEndTimePicker.setCancelable(true);
        // 显示时和分
        mEndTimePicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mEndTimePicker.setScrollLoop(true);
        // 允许滚动动画
        mEndTimePicker.setCanShowAnim(true);
    }


    /**
     * 修改作业
     */
    private void modifyHomework() {
        try {
            List<NineGridBean> nineGirdBeans = mNineGridView.getDataList();
            // A submit needs text or at least one image; when both are empty nothing is sent.
            if (TextUtils.isEmpty(mEdtHomework.getText().toString()) && nineGirdBeans.size() == 0) {
                ToastHelper.toastLongMessage("请输入作业内容或作业照片");
                return;
            }
            // Drops the trailing comma left by onNineGirdItemDeleted, so the id list is sent
            // without an empty last item.
            if (!TextUtils.isEmpty(mDelImgIds) && mDelImgIds.endsWith(",")) {
                mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
            }
            List<String> fileList = new ArrayList<>();
            // Only entries whose path doesn't start with "http" count as new local files; images
            // already on the server stay there unless their ids are in mDelImgIds.
            for (NineGridBean bean : nineGirdBeans) {
                if (!bean.getOriginUrl().startsWith("http")) {
                    fileList.add(bean.getOriginUrl());
                }
            }
            // The request itself is sent from withRx's subscriber once compression finishes, not
            // here.
            withRx(fileList);
        } catch (Exception e) {
            ToastHelper.toastLongMessage("修改失败");

        }


    }

    /**
     * Compresses the chosen local images with Luban on the io scheduler into the app's "Image"
     * folder, then sends the modify request on the main thread. Any error is logged and the stream
     * completes empty, so no request is sent and a failure message is shown.
     */
    private <T> void withRx(List<T> dataList) {
        // Added to mDisposable so that onDestroy cancels a compression that is still running.
        mDisposable.add(Flowable.just(dataList)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Luban writes compressed copies into the "Image" folder and returns those
                        // files, which become the upload list.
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
                        ToastHelper.toastLongMessage("修改失败");
                        Log.e(TAG, throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // Sends every edited field together with the compressed files;
                        // mHomeworkBean must already be set by the detail callback.
                        if (mClassBean != null) {
                            mClassLogic.modifyHomework(mClassBean.getClass_id(), mHomeworkBean.getId(), mDelImgIds, mTitle, mEdtHomework.getText().toString(), files, mCourseId, mIsSubmit, mEndTime, mReminderTime, mIsShare, mPubTime);
                        } else {
                            ToastHelper.toastLongMessage("修改失败");
                        }

                    }
                }));
    }

    /**
     * 选择图片
     */
    private void showSelectPhotoDialog() {
        // The grid holds at most 8 images, so the picker allows 8 minus the current count: 5
        // images leave 3, and at 8 the picker isn't opened.
        int mMaxSelectable = 8;
        List<NineGridBean> list = mNineGridView.getDataList();
        mMaxSelectable = mMaxSelectable - list.size();
        if (mMaxSelectable == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(mMaxSelectable)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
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

    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        // Edit mode shows delete icons; the add-more cell is hidden, so images are added only
        // through iv_selected_photo.
        mNineGridView.setIsEditMode(true);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1f);
        // This cap of 8 matches the limit applied in showSelectPhotoDialog.
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int dataListSize) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Entries built from the detail carry their server id, so only those are recorded;
                // an id of 0 is skipped. For example, deleting ids 12 then 15 gives "12,15,".
                if (gridBean.getId() != 0) {
                    // the trailing comma may have been trimmed by an earlier submit
                    if (!mDelImgIds.isEmpty() && !mDelImgIds.endsWith(",")) {
                        mDelImgIds += ",";
                    }
                    mDelImgIds += gridBean.getId();
                    mDelImgIds += ",";
                }

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    public void showTimePickerDialog(TextView tv) {

        // The dialog opens at the label's current text and writes the chosen time back to that
        // same label.
        new MyTimePickerDialog(getContext(), tv.getText().toString(), new MyTimePickerDialog.ConfirmAction() {
            @Override
            public void onClickSelected(String time) {
                tv.setText(time);
                // The chosen time of today, in seconds like the other times sent with the homework.
                mReminderTime = (int) (DateFormatUtils.todayAt(time) / 1000);
            }
        }).show();
    }

    /**
     * With no course items yet (the list hasn't loaded or loading failed), a tap requests the list
     * again instead of opening the dialog, and the user must tap again once it arrives.
     */
    private void onSelectCourse() {
        if (mCourseItems.size() < 1) {
            mCourseLogic.getCourseData();
        } else {
            new ContextMenuDialog
                    .Builder()
                    .setRequestCode(REQUEST_CODE_COURSE)
                    .setTitle("选择科目")
                    .setItems(mCourseItems)
                    .build()
                    .show(EditHomeworkFragment.this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The two date pickers and any pending compression are released together with the
        // fragment.
        mTimerPicker.onDestroy();
        mEndTimePicker.onDestroy();
        mDisposable.dispose();
    }

    @Override
    public void onCourseListSuccess(List<CourseBean> list) {
        if (list != null) {
            // Each item keeps its list index and its bean, so onContextMenuDialogItemClick can get
            // the bean back by position.
            mCourseBeanList = list;
            mCourseItems.clear();
            for (int i = 0; i < mCourseBeanList.size(); i++) {
                CourseBean data = mCourseBeanList.get(i);
                ContextMenuDialog.Item item = new ContextMenuDialog.Item(data.getCourse_name(), i, data);
                mCourseItems.add(item);
            }
            // If the label still shows the "选择科目" placeholder, the detail may have come before
            // this list, so the name is filled in now; when no course matches mCourseId the label
            // becomes empty.
            if (tvCourse.getText().toString().equalsIgnoreCase("选择科目")) {
                tvCourse.setText(getCourseName(mCourseId));
            }

        }
    }

    @Override
    public void onCourseListFailed(String msg) {
        ToastHelper.toastLongMessage("获取科目失败");
    }

    /**
     * Linear search by id that also caches the found name in mCourseName; it returns "" when the
     * list is empty or nothing matches.
     */
    private String getCourseName(int id) {
        if (mCourseBeanList != null) {
            for (CourseBean bean : mCourseBeanList) {
                if (bean.getId() == id) {
                    mCourseName = bean.getCourse_name();
                    return mCourseName;
                }
            }
        }
        return "";
    }

    @Override
    public void onPublishHomeworkSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        if (mClassBean != null) {
            // Requests the first page of 10 homework items for the class before closing the
            // screen.
            mClassLogic.getClassHomeworkList(mClassBean.getClass_id(), 1, 10);
        }
        getActivity().finish();
    }

    @Override
    public void onPublishHomeworkFailed(String msg) {
        // Only a toast is shown; the form stays open with its edits.
        ToastHelper.toastLongMessage(msg);
    }


}
