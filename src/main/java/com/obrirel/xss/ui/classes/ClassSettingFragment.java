/*
 * Lets the user edit a class's name, their nickname in it, its subject and its logo, and lets them
 * dissolve the class. onCreateView reads the class and a display name from the hosting activity's
 * intent, then initView fills the rows and builds the subject menu from a course list kept in
 * preferences. Edits live only in the views, mCourseId and mImage until the top-bar right button
 * sends them in one ClassLogic.modifyClassInfo call. Logo picking runs permission request, Matisse
 * picker, onActivityResult, a second permission check, then Luban compression into mImage. Modify
 * and delete results arrive through the callback methods, which notify observers and close the
 * activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.EditNameDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.PreferenceUtils;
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
import java.util.LinkedList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ClassSettingFragment extends BaseFragment implements IClassCallback.IModifyClassCallback, IClassCallback.IDeleteClassResult, ContextMenuDialog.OnContextMenuDialogItemClick {
    private static final String TAG = "ClassSettingFragment";

    /**
     * Request code for the Matisse picker; onActivityResult handles only this code.
     */
    private static final int REQUEST_CODE_CHOOSE = 25;
    private static final int REQUEST_CODE_SCHOOL = 0x00000000;
    /**
     * Passed to the subject ContextMenuDialog and checked in onContextMenuDialogItemClick so only
     * that menu's clicks change the subject.
     */
    private static final int REQUEST_CODE_COURSE = 0x00000003;

    @BindView(R.id.iv_class)
    ImageView ivClassLogo;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_school)
    TextView tvSchoolName;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_right)
    TextView mTvBarRight;

    private ClassLogic mClassLogic;
    private ClassBean mClassBean;
    /**
     * Filled from the intent extra "class_name", shown in the school row and handed to the QR
     * screen.
     */
    private String mSchoolName = "";

    private List<SchoolBean> mSchoolBeanList = new ArrayList<>();
    private ArrayList<ContextMenuDialog.Item> mSchoolItems = new ArrayList<ContextMenuDialog.Item>();
    private List<CourseBean> mCourseBeanList = new ArrayList<>();
    /**
     * Built alongside mCourseBeanList so that each item's position equals its course's list index,
     * which lets a menu click's buttonId index straight back into this list.
     */
    private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList<ContextMenuDialog.Item>();
    /**
     * Course id sent on save; stays 0 unless getCourseName finds the class's course among the
     * stored courses or the user picks one from the menu.
     */
    private int mCourseId = 0;

    /**
     * Shown when the save request starts and dismissed by both onModifyClassSuccess and
     * onModifyClassFailed.
     */
    private LoadProgressDialog loadProgressDialog;
    /**
     * Compressed logo file from withLs; stays null until a compression succeeds and is passed to
     * modifyClassInfo as it is.
     */
    private File mImage;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_classes_setting, container, false);
        ButterKnife.bind(this, mRootView);
        // The class comes from the activity's intent, not from fragment arguments; initView
        // dereferences mClassBean, so a missing "class_info" extra makes it throw.
        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mSchoolName = intent.getStringExtra("class_name");

        // Fetched once here and reused for both the modify and the delete request.
        mClassLogic = getLogic(ClassLogic.class);

        loadProgressDialog = new LoadProgressDialog(getContext(), "修改中...", false);

        // Runs after ButterKnife binding and after the intent is read, since it writes into the
        // bound views and reads mClassBean.
        initView();
        return mRootView;
    }

    @OnClick({R.id.rl_back, R.id.rl_my_class, R.id.rl_class_name, R.id.rl_real_class,
            R.id.rl_school, R.id.tv_right, R.id.rl_qr_code, R.id.rl_transfer, R.id.rl_dismiss,
            R.id.rl_nick_name, R.id.rl_course})
    public void onViewClick(View view) {
        // rl_real_class and rl_school are bound to this handler but have no case below, so clicks
        // on those rows do nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                Log.d(TAG, "返回");
                getActivity().finish();
                break;
            case R.id.rl_qr_code:
                UIHelper.startClassQRFragment(getActivity(), mClassBean, mSchoolName);
                break;
            case R.id.rl_my_class:
                checkRxPermissions();
                break;
            case R.id.rl_class_name:
                onEditClassName();
                break;
            case R.id.rl_course:
                onSelectCourse();
                break;
            case R.id.rl_nick_name:
                onEditNickname();
                break;
            case R.id.rl_transfer:
                // The positive button here only shows a toast, so confirming a transfer sends no
                // request.
                new ConfirmDialog.Builder().setTitle("提示")
                        .setMessage("是否确认转让班级？")
                        .setPositiveText("转让")
                        .setNegativeText("取消")
                        .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int i) {
                                ToastHelper.toastShortMessage("该功能暂未开启");
                            }

                            @Override
                            public void onNegativeButtonClicked(int i) {

                            }
                        })
                        .build()
                        .show(this);
                break;
            case R.id.rl_dismiss:
                // Confirming calls deleteMyClass; the outcome comes back through
                // onDeleteClassSuccess or onDeleteClassFailed.
                new ConfirmDialog.Builder().setTitle("提示")
                        .setMessage("是否确认解散班级？")
                        .setPositiveText("解散")
                        .setNegativeText("取消")
                        .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int i) {
                                mClassLogic.deleteMyClass(mClassBean);
                            }

                            @Override
                            public void onNegativeButtonClicked(int i) {

                            }
                        })
                        .build()
                        .show(this);
                break;
            case R.id.tv_right:
                // Saving reads the current text of the rows, so edits made in the name and
                // nickname dialogs count only if the user reaches this button.
                String className = tvClassName.getText().toString();
                if (TextUtils.isEmpty(className)) {
                    ToastHelper.toastLongMessage("请输入班级名称");
                    return;
                }
                String nickName = tvNickName.getText().toString();
                // The nickname row keeps its layout prompt when the class has no nickname, because
                // initView sets it only for a non-empty value; matching the prompt string treats
                // an untouched row as empty.
                if (TextUtils.isEmpty(nickName) || nickName.equalsIgnoreCase("点击填写称呼")) {
                    ToastHelper.toastLongMessage("请输入在班级的称呼");
                    return;
                }

                loadProgressDialog.show();
                // The school row text is not sent; only the class id, mCourseId, the two names and
                // mImage go into the request.
                mClassLogic.modifyClassInfo(mClassBean.getClass_id(), mCourseId, className, nickName, mImage);
                break;
        }
    }

    private void initView() {
        mBarTitle.setText("班级设置");
        mTvBarRight.setText("确定修改");
        mTvBarRight.setVisibility(View.VISIBLE);

        tvClassName.setText(mClassBean.getClass_name());
        tvSchoolName.setText(mSchoolName);
        if (!TextUtils.isEmpty(mClassBean.getNickname())) {
            tvNickName.setText(mClassBean.getNickname());
        }
        String image = mClassBean.getImage();
        // An empty image path falls through to the local default logo instead of a network load.
        if (!TextUtils.isEmpty(image)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.ic_classes)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(2));

            // Full URLs are loaded as given; any other value is treated as a server-relative path,
            // with backslashes turned into slashes and the upload server prefixed, so "logo\a.png"
            // becomes the upload server plus "logo/a.png".
            if (image.startsWith("http")) {
                ImageLoader.LoadImage(this, image, ivClassLogo, options);
            } else {
                image = image.replace("\\", "/");
                ImageLoader.LoadImage(this, AppConfig.getUploadServer() + image, ivClassLogo, options);
            }
        } else {
            ImageLoader.LoadImage(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.ic_classes), ivClassLogo);
        }
        // Must run before getCourseName, which searches mCourseBeanList; otherwise the list is
        // empty, the subject row stays blank and mCourseId stays 0.
        initCourseList();
        tvCourse.setText(getCourseName(mClassBean.getCourse_id()));
    }

    private void checkRxPermissions() {
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one combined result, so granted is true only when all three
        // permissions are granted.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    // Both refusal branches show the same toast; whether the user chose "never ask
                    // again" changes nothing here.
                    if (permission.granted) {
                        // 用户已经同意该权限
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    @Override
    public void onModifyClassSuccess(String message) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
        ToastHelper.toastLongMessage("数据更新中");
        // Observers are told to refresh before the activity closes, so other screens reload the
        // class data.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassModifyCallback.class).onClassModify();
        getActivity().finish();

    }

    @Override
    public void onModifyClassFailed(String message) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
    }

    @Override
    public void onDeleteClassSuccess(ClassBean classBean, String message) {
        // The try block catches any exception thrown while toasting, clearing preferences,
        // finishing or notifying, and prints it instead of crashing.
        try {
            ToastHelper.toastShortMessage(message);
            // Drops the stored current-class entry so the dissolved class is no longer chosen as
            // current.
            PreferenceUtils.remove("current_class");
            getActivity().finish();
            // The destroy notification is sent after finish() is called, with the same ClassBean
            // the delete call returned.
            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassDestroyCallback.class).onClassDestroy(classBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteClassFailed(String message) {
        ToastHelper.toastShortMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored; an exception while reading the
        // paths is swallowed, so no logo change happens.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            try {
                List<String> pathList = Matisse.obtainPathResult(data);
                dealwithPhoto(pathList);
            } catch (Exception e) {
            }
        }
    }

    private void dealwithPhoto(List<String> pathList) {
        try {
            // Read access is requested again before touching the file; denial shows the
            // permission-denied string and leaves mImage as it was.
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            // An empty selection returns quietly; otherwise only the first path is
                            // used, matching the picker's single-selection limit.
                            if (pathList.size() <= 0) return;
                            withLs(pathList.get(0));
                            Log.d(TAG, "dealPhoto");
                        } else {
                            ToastHelper.toastLongMessage(getResources().getString(R.string.permission_request_denied));
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
        }
    }

    private void withLs(String path) {
        // Luban skips compressing files at or below the ignoreBy threshold (100 KB) and writes its
        // output to the app's "Image" folder.
        Luban.with(getContext())
                .load(path)
                .ignoreBy(100)
                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The preview uses the same rounded, center-cropped options as initView,
                        // so a new logo looks like a loaded one before saving.
                        Log.i(TAG, file.getAbsolutePath());
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.ic_classes)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(2));
                        ImageLoader.LoadImage(getContext(), file, ivClassLogo, options);
                        // Set only on success; a failed compression leaves any earlier mImage in
                        // place, so a save still sends the last good file.
                        mImage = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "compress failed", e);
                        // The toast asks the user to pick again; nothing retries on its own.
                        ToastHelper.toastLongMessage("图片处理失败，请重新选择");
                    }
                }).launch();
    }

    private void showSelectPhotoDialog() {
        // Opens the picker for one image, with camera capture saved through the
        // "com.obrirel.xss.files" file provider; the result comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE.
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

    private void onEditClassName() {
        // Opens an editor seeded with the current row text and a 16-character limit; the listener
        // returns true only for non-empty input, and returns false with a toast otherwise.
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle("班级名称")
                .setNameText(tvClassName.getText().toString())
                .setLimitNum(16)
                .setPositiveButton("确定", new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            // Only the row text changes here; the name reaches the server when
                            // tv_right is pressed.
                            tvClassName.setText(name);
                            return true;
                        }
                        ToastHelper.toastLongMessage("好像少了点什么");
                        return false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .build();
        showDialog(dialog);
    }

    private void onEditNickname() {
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle("我在班级的昵称")
                .setNameText(tvNickName.getText().toString())
                .setLimitNum(16)
                .setPositiveButton("确定", new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            // Same flow as the class-name editor; this text is the nickname that
                            // the tv_right branch checks against the prompt string.
                            tvNickName.setText(name);
                            return true;
                        }
                        ToastHelper.toastLongMessage("好像少了点什么");
                        return false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .build();
        showDialog(dialog);
    }

    private void onRealClassName() {
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle("真实班级")
                .setNameText(tvRealName.getText().toString())
                .setLimitNum(16)
                .setPositiveButton("确定", new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            // Writes only to tvRealName; the save request does not read this row.
                            tvRealName.setText(name);
                            return true;
                        }
                        ToastHelper.toastLongMessage("好像少了点什么");
                        return false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .build();
        showDialog(dialog);
    }

    private void onSchoolName() {
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle("所属学校")
                .setNameText(tvSchoolName.getText().toString())
                .setLimitNum(16)
                .setPositiveButton("确定", new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            // Writes only to the school row; modifyClassInfo does not take a
                            // school value, so this text stays local.
                            tvSchoolName.setText(name);
                            return true;
                        }
                        ToastHelper.toastLongMessage("好像少了点什么");
                        return false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .build();
        showDialog(dialog);
    }

    private void onSelectCourse() {
        // With no stored courses the menu is never built and the user just sees a toast.
        if (mCourseItems.size() < 1) {
            ToastHelper.toastShortMessage("暂无科目数据");
            return;
        }
        new ContextMenuDialog.Builder().setRequestCode(REQUEST_CODE_COURSE)
                .setTitle("选择任课学科")
                .setItems(mCourseItems)
                .build()
                .show(this);
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int buttonId, ContextMenuDialog.Item data) {
        if (requestCode == REQUEST_CODE_COURSE) {
            // A negative buttonId means no item was picked; otherwise it is the item's position in
            // mCourseItems, so the course comes from that list and the data argument is unused.
            if (buttonId > -1) {
                CourseBean bean = (CourseBean) mCourseItems.get(buttonId).getData();
                tvCourse.setText(bean.getCourse_name());
                // Updating mCourseId here is what makes the new subject part of the next save.
                mCourseId = bean.getId();
            }
        }
    }

    /**
     * Looks up a course by a linear scan and, as a side effect, stores the matched id in
     * mCourseId; for example, course id 7 with no stored course 7 returns "" and leaves mCourseId
     * at 0.
     */
    private String getCourseName(int courseId) {
        if (mCourseBeanList != null) {
            for (CourseBean bean : mCourseBeanList) {
                if (bean.getId() == courseId) {
                    mCourseId = courseId;
                    return bean.getCourse_name();
                }
            }
        }
        return "";
    }

    private void initCourseList() {
        // The cast requires PreferenceUtils.getListData to return a LinkedList; any other List
        // type throws ClassCastException here.
        LinkedList<CourseBean> list = (LinkedList<CourseBean>) PreferenceUtils.getListData("ALL_COURSE_LIST", CourseBean.class);
        // A null list leaves mCourseBeanList empty and mCourseItems unchanged, so the subject row
        // stays blank.
        if (list != null) {
            mCourseBeanList = list;
            for (int i = 0; i < mCourseBeanList.size(); i++) {
                CourseBean bean = mCourseBeanList.get(i);
                // Each item keeps its index i and its CourseBean, so a menu click can be mapped
                // back to the course by position.
                ContextMenuDialog.Item item = new ContextMenuDialog.Item(bean.getCourse_name(), i, bean);
                // Items are appended and never cleared, so calling this more than once would add
                // duplicate entries to the menu.
                mCourseItems.add(item);
            }
        }
    }
}
