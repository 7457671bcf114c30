/*
 * Runs a form that creates a teacher or student account. On creation it asks the logic objects for
 * the course and school lists. Those objects call back into this fragment, which fills the dialog
 * item lists. Each tap opens a ContextMenuDialog, and the choice comes back through
 * onContextMenuDialogItemClick, keyed by request code, into the m-fields. The avatar goes through
 * a permission check, the Matisse picker, onActivityResult, a second read-permission check, Luban
 * compression, then a Glide load into ivAvatar and mImage. Submitting validates the fields for the
 * current type, shows the progress dialog and calls createAccount, whose success or failure
 * callback dismisses it.
 */
package com.obrirel.xss.ui.my;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.CourseLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.ISchoolCallback;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the dialog, course, school and create-account callback interfaces, so
 * ContextMenuDialog and the logic objects deliver their results straight to this instance.
 */
public class AddAccountFragment extends BaseFragment implements ContextMenuDialog.OnContextMenuDialogItemClick, ICourseCallback.ICourseListCallback, ISchoolCallback.ISchoolListCallback, IMyCallback.ICreateAccountCallback {

    private final static String TAG = AddAccountFragment.class.getSimpleName();

    @BindView(R.id.tv_bar_title)
    TextView barTitle;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_school)
    TextView tvSchool;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.ll_course)
    LinearLayout llCourse;

    @BindView(R.id.tv_course)
    TextView tvCourse;

    @BindView(R.id.ll_org_class)
    LinearLayout llOrgClass;

    @BindView(R.id.tv_org_class)
    TextView tvOrgClass;

    @BindView(R.id.edt_org_class_name)
    EditText edtOrgClassName;

    @BindView(R.id.ll_stu_num)
    LinearLayout llStuNum;

    @BindView(R.id.edt_stu_num)
    EditText edtStuNum;

    @BindView(R.id.edt_nick_name)
    EditText edtNickName;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.ll_relation)
    LinearLayout llRelation;

    @BindView(R.id.tv_relation)
    TextView tvRelation;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView((R.id.btn_bind))
    Button btnJoin;

    private View mRootView;
    private XssUserInfo mUserInfo;

    /**
     * Parallel to mSchoolItems: the item at index i wraps bean i, which is how a dialog position
     * maps back to a school.
     */
    private List<SchoolBean> mSchoolBeanList = new ArrayList();
    private ArrayList<ContextMenuDialog.Item> mSchoolItems = new ArrayList();
    /**
     * 0 means no school chosen; onCreateInfo rejects any value <= 0.
     */
    private int mSchoolId = 0;
    private String mSchoolName = "";
    /**
     * Only page 1 with 20 schools is requested, from initView and onSelectSchool; neither value is
     * changed anywhere.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    private List<CourseBean> mCourseBeanList = new ArrayList();
    private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList();
    /**
     * 0 means no course; a teacher is rejected while this is below 1.
     */
    private int mCourseId = 0;
    private String mCourseName = "";

    private String mNickName, mClassName;
    /**
     * 0 is male and 1 is female, matching positions 0 and 1 of the sex dialog.
     */
    private int mSex = 0;
    /**
     * Holds the relation dialog position. The default 1 is 妈妈, the item after 学生本人 at 0, so it
     * agrees with the default mRelationText.
     */
    private int mRelation = 1;
    private String mRelationText = "妈妈";
    /**
     * 1 is teacher and 2 is student. It starts at 2 to match the 学生 text and the hidden course row
     * set in initView.
     */
    private int mType = 2;
    /**
     * Compressed avatar set by withLs. It stays null until a picture is processed and is passed
     * unchanged to createAccount.
     */
    private File mImage;

    private SchoolLogic mSchoolLogic;
    private CourseLogic mCourseLogic;
    private MyLogic mMyLogic;

    /**
     * Codes 1 to 5 tag ContextMenuDialog results handled in onContextMenuDialogItemClick; code 6
     * tags the Matisse result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SEX = 0x01;
    private static final int REQUEST_CODE_RELATION = 0x02;
    private static final int REQUEST_CODE_SCHOOL = 0x03;
    private static final int REQUEST_CODE_COURSE = 0x04;
    private static final int REQUEST_CODE_TYPE = 0x05;
    private static final int REQUEST_CODE_CHOOSE = 0x06;

    private LoadProgressDialog mLoadProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_add_account, container, false);
        // Binding must happen before initView, which writes to the bound views.
        ButterKnife.bind(this, mRootView);
        mUserInfo = AppUtils.getCurrentUser();
        // Created once here, shown by onCreateInfo and dismissed only in the two create-account
        // callbacks.
        mLoadProgressDialog = new LoadProgressDialog(getContext(), "创建中...", false);
        initView();
        return mRootView;
    }

    /**
     * Applies the student defaults and starts both list fetches early, so the school and course
     * dialogs usually have items when tapped. An exception is only printed, leaving the form as
     * far as it got.
     */
    private void initView() {
        try {
            barTitle.setText("创建");
            llCourse.setVisibility(View.GONE);
            tvType.setText("学生");

            mMyLogic = getLogic(MyLogic.class);
            mCourseLogic = getLogic(CourseLogic.class);
            mSchoolLogic = getLogic(SchoolLogic.class);


            // 获取课程列表
            mCourseLogic.getCourseData();

            // 获取学校列表
            mSchoolLogic.querySchoolData(mPageIndex, mPageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_school, R.id.rl_type, R.id.rl_course, R.id.rl_sex, R.id.rl_relation,
            R.id.rl_my_avatar, R.id.btn_bind})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_school:
                onSelectSchool();
                break;
            case R.id.rl_type:
                // Position 0 is 老师 and position 1 is 学生; onContextMenuDialogItemClick maps them to
                // mType 1 and 2.
                new ContextMenuDialog.Builder()
                        .addItem("老师")
                        .setRequestCode(REQUEST_CODE_TYPE)
                        .addItem("学生")
                        .setTitle("类型选择")
                        .build()
                        .show(this);
                break;
            case R.id.rl_course:
                onSelectCourse();
                break;
            case R.id.rl_sex:
                new ContextMenuDialog.Builder()
                        .addItem("男")
                        .setRequestCode(REQUEST_CODE_SEX)
                        .addItem("女")
                        .setTitle("性别选择")
                        .build()
                        .show(this);
                break;
            case R.id.rl_relation:
                // The item order defines mRelation: position 0 is 学生本人, 1 is 妈妈, 2 is 爸爸 and so
                // on, and the position itself is sent as the relation value.
                new ContextMenuDialog.Builder()
                        .setTitle("请选择关系")
                        .setRequestCode(REQUEST_CODE_RELATION)
                        .addItem("学生本人")
                        .addItem("妈妈")
                        .addItem("爸爸")
                        .addItem("爷爷")
                        .addItem("奶奶")
                        .addItem("姥姥")
                        .addItem("姥爷")
                        .addItem("哥哥")
                        .addItem("姐姐")
                        .addItem("其它")
                        .build()
                        .show(this);
                break;
            case R.id.rl_my_avatar:
                checkRxPermissions();
                break;
            case R.id.btn_bind:
                onCreateInfo();
                break;
        }
    }

    /**
     * Checks only the fields required for the current type and stops at the first missing one with
     * a toast. mNickName is assigned from the name field inside the emptiness check, so it is set
     * only when validation reaches that step.
     */
    private void onCreateInfo() {
        try {

            Log.d(TAG, "创建学生（老师）信息");

            // Teacher: school, name, sex and course are required.
            if (1 == mType) {
                if (mSchoolId <= 0) {
                    ToastHelper.toastShortMessage("请选择学校");
                    return;
                }

                if (TextUtils.isEmpty(mNickName = edtNickName.getText().toString())) {
                    ToastHelper.toastShortMessage("请输入姓名");
                    return;
                }

                if (mSex < 0) {
                    ToastHelper.toastShortMessage("请选择性别");
                    return;
                }

                if (mCourseId < 1) {
                    ToastHelper.toastShortMessage("请选择任课科目");
                    return;
                }
            } else if (2 == mType) {
                if (mSchoolId <= 0) {
                    ToastHelper.toastShortMessage("请选择学校");
                    return;
                }

                if (TextUtils.isEmpty(mNickName = edtNickName.getText().toString())) {
                    ToastHelper.toastShortMessage("请输入学生姓名");
                    return;
                }

                if (mSex < 0) {
                    ToastHelper.toastShortMessage("请选择性别");
                    return;
                }

                // Only students need the original class name and seat number, the rows that are
                // visible in student mode.
                if (TextUtils.isEmpty(edtOrgClassName.getText().toString())) {
                    ToastHelper.toastShortMessage("请输入原班级名称");
                    return;
                }

                if(TextUtils.isEmpty(edtStuNum.getText().toString())) {
                    ToastHelper.toastShortMessage("请输入学生座位号");
                    return;
                }

                if (mRelation < 0) {
                    ToastHelper.toastShortMessage("请选择与学生关系");
                    return;
                }
            }

            mLoadProgressDialog.show();
            // Every field is sent whatever the type. A teacher also passes the hidden class and
            // seat texts and mRelation, and a student passes any mCourseId picked earlier in
            // teacher mode.
            mMyLogic.createAccount(mNickName, mType, mSex, mSchoolId, mCourseId, edtOrgClassName.getText().toString(), edtStuNum.getText().toString(), mRelation, mImage);

        } catch (Exception e) {
            // Any exception here is only logged at debug level.
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int position, ContextMenuDialog.Item item) {
        if (requestCode == REQUEST_CODE_TYPE) {
            // Changing the type also swaps the visible rows, so the rows shown match what
            // onCreateInfo will require.
            if (position == 0) {
                tvType.setText("老师");
                mType = 1;
                llCourse.setVisibility(View.VISIBLE);
                llOrgClass.setVisibility(View.GONE);
                llStuNum.setVisibility(View.GONE);
                llRelation.setVisibility(View.GONE);
            } else {
                tvType.setText("学生");
                mType = 2;
                llCourse.setVisibility(View.GONE);
                llOrgClass.setVisibility(View.VISIBLE);
                llStuNum.setVisibility(View.VISIBLE);
                llRelation.setVisibility(View.VISIBLE);
            }
        } else if(requestCode == REQUEST_CODE_SEX) {
            if (position == 0) {
                tvSex.setText("男");
                mSex = 0;
            } else {
                tvSex.setText("女");
                mSex = 1;
            }
        } else if (requestCode == REQUEST_CODE_RELATION){
            // The raw position becomes the relation value; the title is kept for display.
            tvRelation.setText(item.getTitle());
            mRelationText = item.getTitle();
            mRelation = position;
        } else if (requestCode == REQUEST_CODE_COURSE) {
            // The position indexes mCourseItems, which onCourseListSuccess filled in bean-list
            // order, so item i holds bean i. A position of -1 is ignored.
            if (position > -1) {
                CourseBean data = (CourseBean) mCourseItems.get(position).getData();
                tvCourse.setText(data.getCourse_name());
                mCourseId = data.getId();
                mCourseName = data.getCourse_name();
            }
        } else if (requestCode == REQUEST_CODE_SCHOOL) {
            // Same mapping as courses, through mSchoolItems built by onSchoolListSuccess.
            if (position > -1) {
                SchoolBean data = (SchoolBean) mSchoolItems.get(position).getData();
                tvSchool.setText(data.getSchool_name());
                mSchoolId = data.getId();
                mSchoolName = data.getSchool_name();
            }
        }
    }

    /**
     * Replaces the dialog items with one per course, storing index i and the bean. A null list
     * leaves the existing items in place.
     */
    @Override
    public void onCourseListSuccess(List<CourseBean> courseBeanList) {
        if (courseBeanList != null) {
            try {
                mCourseBeanList = courseBeanList;
                mCourseItems.clear();
                for (int i = 0; i < mCourseBeanList.size(); i++) {
                    CourseBean item = mCourseBeanList.get(i);
                    ContextMenuDialog.Item iItem = new ContextMenuDialog.Item(item.getCourse_name(), i, item);
                    mCourseItems.add(iItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCourseListFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    /**
     * Same as the course list: replaces the items with ones whose positions match mSchoolBeanList.
     */
    @Override
    public void onSchoolListSuccess(List<SchoolBean> schoolBeanList) {
        if (schoolBeanList != null) {
            try {
                mSchoolBeanList = schoolBeanList;
                mSchoolItems.clear();
                for (int i = 0; i < mSchoolBeanList.size(); i++) {
                    SchoolBean item = mSchoolBeanList.get(i);
                    ContextMenuDialog.Item iItem = new ContextMenuDialog.Item(item.getSchool_name(), i, item);
                    mSchoolItems.add(iItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSchoolListFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onCreateAccountSuccess(String msg) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
        // Notifies IAccountsCallback observers through NotificationCenter so that account lists
        // elsewhere can refresh, then closes the host activity.
        NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onNoticeChange();
        getActivity().finish();
    }

    @Override
    public void onCreateAccountFail(String msg) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
    }

    /**
     * With no items yet, because the fetch is pending or failed, it starts another fetch and
     * returns without a dialog. The user must tap again after onSchoolListSuccess has filled the
     * list.
     */
    private void onSelectSchool() {
        if (mSchoolItems.size() < 1) {
            mSchoolLogic.querySchoolData(mPageIndex, mPageSize);
            return;
        }

        new ContextMenuDialog.Builder()
                .setRequestCode(REQUEST_CODE_SCHOOL)
                .setTitle("选择所在学校")
                .setItems(mSchoolItems)
                .build()
                .show(this);
    }

    /**
     * Same empty-list handling as onSelectSchool, refetching courses instead of opening an empty
     * dialog.
     */
    private void onSelectCourse() {
        if (mCourseItems.size() < 1) {
            mCourseLogic.getCourseData();
            return;
        }

        new ContextMenuDialog.Builder()
                .setRequestCode(REQUEST_CODE_COURSE)
                .setTitle("选择任课学科")
                .setItems(mCourseItems)
                .build()
                .show(this);
    }


    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one combined result, which is granted only when write storage,
        // read storage and camera are all granted. Both refusal branches show the same toast, so
        // the rationale flag changes nothing here.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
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

        // Opens Matisse for one image with camera capture allowed; the chosen path returns to
        // onActivityResult under REQUEST_CODE_CHOOSE. The two listeners only log.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(1)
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled. Dialog choices arrive through
        // onContextMenuDialogItemClick instead, and an exception while reading the paths is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            try {
                List<String> result = Matisse.obtainPathResult(data);
                dealwithPhoto(result);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Requests read permission again before touching the file and then compresses only the first
     * path. An empty list does nothing, and an error in the permission stream is printed.
     */
    private void dealwithPhoto(List<String> photos) {
        try {
            //请求读取权限
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            if (photos.size() <= 0) {
                                return;
                            }
                            // 处理返回的图片路径
                            withLs(photos.get(0));
                            Log.d(TAG, "dealPhoto");
                        } else {
                            ToastHelper.toastLongMessage(getResources().getString(R.string.permission_request_denied));
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception ex) {

        }
    }

    private void withLs(String imagePath) {
        // Luban's ignoreBy(100) returns images of 100 KB or less unchanged, so an 80 KB photo
        // passes straight to onSuccess while a 2 MB one is compressed into the app's Image
        // directory first.
        Luban.with(getContext())
                .load(imagePath)
                //忽略不压缩图片的大小
                .ignoreBy(100)
                //该参数用来保存压缩后的文件。
                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() { //设置回调

                    //开始压缩
                    @Override
                    public void onStart() {
                    }

                    //压缩成功后调用，返回压缩后的图片文件

                    @Override
                    public void onSuccess(File file) {

                        Log.i(TAG, file.getAbsolutePath());
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(50));
                        // The avatar view shows the compressed file, rounded by
                        // GlideRoundTransform(50), and the same file becomes the upload for
                        // createAccount.
                        ImageLoader.LoadImage(getContext(), file, ivAvatar, options);
                        mImage = file;
                    }

                    //当压缩过程出现问题时调用

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "compress failed", e);
                        // On failure mImage keeps whatever earlier picture it held.
                        ToastHelper.toastLongMessage("图片处理失败，请重新选择");
                    }

                }).launch();    //启动压缩
    }
}
