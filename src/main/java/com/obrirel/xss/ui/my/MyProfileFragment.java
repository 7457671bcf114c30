/*
 * Shows the current user's profile and lets the user edit sex and avatar, then save them.
 * onCreateView binds the views, takes the user from this fragment or the local store, and asks
 * MyLogic for fresh data; the get-info callbacks store the result and redraw the screen. Edits
 * collect in mSex, mUserType and mImage until save sends them with modifyUserInfoInfo. After a
 * successful save the user is reloaded, and the isModify flag makes that reload announce the
 * change. An avatar goes from the permission check to the Matisse picker, then onActivityResult,
 * then Luban compression, and ends in mImage.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideEngine;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyProfileFragment extends BaseFragment implements IMyCallback.IModifyUserInfoCallback, IMyCallback.IGetUserInfoResult, ContextMenuDialog.OnContextMenuDialogItemClick {

    /**
     * Codes 1 to 3 tell ContextMenuDialog results apart in onContextMenuDialogItemClick. Code 23
     * marks the Matisse result in onActivityResult.
     */
    private final static int REQUEST_CODE_SEX = 1;

    private final static int REQUEST_CODE_ACCOUNT_TYPE = 2;

    private final static int REQUEST_CODE_ADD_TYPE = 3;


    private final static int REQUEST_CODE_CHOOSE = 23;

    private final static String TAG = MyProfileFragment.class.getSimpleName();

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;

    @BindView(R.id.tv_add_mode)
    TextView tvAddMode;
    @BindView(R.id.rl_my_avatar)
    RelativeLayout rlMyAvatar;
    private View mRootView;
    /**
     * Sex sent on save: 0 shows "男" and 1 shows "女", the same mapping used by refreshUserInfo and
     * the sex dialog.
     */
    private int mSex = 0;
    /**
     * User type sent on save: 1 is teacher and 2 is parent.
     */
    private int mUserType = 0;
    private XssUserInfo mUserInfo;

    private String mSchoolName = "";
    private LoadProgressDialog loadProgressDialog;

    /**
     * Set after a successful save so that only the reload after it sends the user-info-change
     * notification. The flag is then cleared.
     */
    private boolean isModify = false;
    private MyLogic mMyLogic;

    /**
     * New avatar file waiting to be uploaded with the next save. Null means the avatar is left as
     * it is. It is cleared after a successful save so the same file is not sent again.
     */
    private File mImage;

    private String timClassId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_myprofile, container, false);
        ButterKnife.bind(this, mRootView);
        // The school name comes from the host activity's intent. It is shown as it is and is never
        // sent on save.
        mSchoolName = getActivity().getIntent().getStringExtra("SCHOOL_NAME");
        // A user already held by this fragment is kept. Otherwise the locally saved current user
        // is used.
        if (mUserInfo == null) {
            mUserInfo = AppUtils.getCurrentUser();
        }
        mBarTitle.setText("我的资料");
        mMyLogic = getLogic(MyLogic.class);
        mMyLogic.setContext(getContext());
        // With no current user no request is made. refreshUserInfo then never runs, and the views
        // keep their layout defaults.
        if (mUserInfo != null)
            mMyLogic.getUserInfo(mUserInfo.getId());

        // Not cancelable, so the user cannot leave a save half-finished. Only the result callbacks
        // dismiss it.
        loadProgressDialog = new LoadProgressDialog(getContext(), "修改中...", false);
        loadProgressDialog.setCancelable(false);

        return mRootView;
    }

    /**
     * Copies sex and type into the edit state, so a save without changes sends the values the
     * server already has. Any exception is swallowed, so a bad field leaves the rest of the screen
     * partly filled.
     */
    private void refreshUserInfo() {
        try {
            if (mUserInfo != null) {
                mSex = mUserInfo.getSex();
                mUserType = mUserInfo.getUser_type();

                String image = mUserInfo.getImage();
                if (!TextUtils.isEmpty(image)) {
                    RequestOptions options2 = new RequestOptions()
                            .centerCrop()
                            .error(R.mipmap.ic_img_load_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(50));
                    // A relative image path is joined to the upload server base with backslashes
                    // turned into slashes. For example "a\b.jpg" becomes the base followed by
                    // "a/b.jpg". Paths starting with "http" are loaded as they are.
                    if (!image.startsWith("http")) {
                        image = AppConfig.getUploadServer() + image.replace("\\", "/");
                        android.util.Log.d(TAG, image);
                    }
                    ImageLoader.LoadImage(this, image, ivAvatar, options2);
                }
                tvNickName.setText(mUserInfo.getUsername());
                if (mUserInfo.getSex() == 0) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }
                // User types other than 1 and 2 leave the label unchanged.
                if (1 == mUserInfo.getUser_type()) {
                    tvAccountType.setText("老师");
                } else if (2 == mUserInfo.getUser_type()) {
                    tvAccountType.setText("家长");
                }
                tvMobile.setText(mUserInfo.getPhone());
                tvSchoolName.setText(mSchoolName);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.rl_back, R.id.rl_my_avatar, R.id.rl_nick_name, R.id.rl_sex, R.id.rl_school,
            R.id.rl_transfer, R.id.rl_my_account, R.id.btn_save_profile, R.id.rl_add_mode,
            R.id.rl_relation, R.id.rl_modify_password})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.getActivity().finish();
                break;
            // An empty nickname stops the save. The sex check only shows a toast and does not stop
            // the request.
            case R.id.btn_save_profile: {
                String nickName = tvNickName.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    ToastHelper.toastLongMessage("昵称不能为空");
                    return;
                }
                if (mSex < 0) {
                    ToastHelper.toastLongMessage("请选择性别");
                }
                mMyLogic.modifyUserInfoInfo(nickName, mSex, mUserType, mImage);
                // The dialog stays open after a successful modify, while the user is reloaded. It
                // closes in onGetUserInfoSuccess or onGetUserInfoFailed, or at once in
                // onModifyUserInfoFailed.
                loadProgressDialog.show();
            }
            break;
            case R.id.rl_add_mode:
                onAddMode();
                break;
            case R.id.rl_my_account:
                ToastHelper.toastLongMessage("暂不能修改");
                break;
            case R.id.rl_modify_password:
                UIHelper.startResetPasswordActivity(getContext());
                break;
            case R.id.rl_nick_name: {
                showNameDialog();
            }
            break;
            // Picking an avatar starts with the runtime permission request. The picker opens only
            // if all permissions are granted.
            case R.id.rl_my_avatar: {
                checkRxPermissions();
            }
            break;
            case R.id.rl_school:
                ToastHelper.toastLongMessage("暂不能修改");
                break;
            // Item order sets the index: 0 is "男" and 1 is "女". onContextMenuDialogItemClick turns
            // these into mSex 0 or 1.
            case R.id.rl_sex: {
                new ContextMenuDialog.Builder()
                        .addItem("男")
                        .setRequestCode(REQUEST_CODE_SEX)
                        .addItem("女")
                        .setTitle("性别选择")
                        .build()
                        .show(this);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns here, and nothing changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> pathList = Matisse.obtainPathResult(data);
                dealwithPhoto(pathList);
            } else if (requestCode == 188) {
                Log.d(TAG, "VIDEO_RECORDING");
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() >= 1) {
                    // The cropped path is used first, then the plain path, then the real path. If
                    // all three are null, new File throws, the catch below swallows it, and mImage
                    // stays as it was.
                    String path = selectList.get(0).getCutPath();
                    if (path == null) {
                        path = selectList.get(0).getPath();
                        if (path == null) {
                            path = selectList.get(0).getRealPath();
                        }
                    }
                    // This file is used directly, without the Luban step the Matisse path goes
                    // through.
                    mImage = new File(path);
                    RequestOptions options2 = new RequestOptions()
                            .centerCrop()
                            .error(R.mipmap.ic_img_load_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(50));
                    ImageLoader.LoadImage(getContext(), mImage, ivAvatar, options2);
                } else {
                    ToastHelper.toastLongMessage("您没有选择文件");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onGetUserInfoSuccess(XssUserInfo userInfo) {
        // Closes the progress dialog for both the first load and the reload after a save.
        loadProgressDialog.dismiss();
        if (userInfo != null) {
            mUserInfo = userInfo;
            // The fresh user is stored locally, so the next screen that reads the current user
            // sees the saved changes.
            AppUtils.saveCurrentUser(userInfo);
            refreshUserInfo();
            if (isModify) {
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IUserInfoChangeCallback.class).onUserInfoChange();
                isModify = false;
            }
        }
    }

    /**
     * On failure the screen is drawn from the user already held, which is the local copy or the
     * last loaded one.
     */
    @Override
    public void onGetUserInfoFailed(String msg) {
        loadProgressDialog.dismiss();
        refreshUserInfo();
    }

    @Override
    public void onModifyUserInfoSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        mImage = null;
        // Reloads the user so the screen and the local copy show what the server stored. The
        // dialog opened by save stays until that reload returns.
        mMyLogic.getUserInfo(mUserInfo.getId());
        isModify = true;
    }

    @Override
    public void onModifyUserInfoFailed(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(msg);
    }

    private void showNameDialog() {
        Log.d(TAG, "showNameDialog");
        ToastHelper.toastShortMessage("暂不能修改");
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int index, ContextMenuDialog.Item item) {
        if (requestCode == REQUEST_CODE_SEX) {
            if (index == 0) {
                tvSex.setText("男");
                mSex = 0;
            } else {
                tvSex.setText("女");
                mSex = 1;
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_TYPE) {
            if (index == 0) {
                tvAccountType.setText("教师");
                mUserType = 1;
            } else {
                tvAccountType.setText("家长");
                mUserType = 2;
            }
        } else if (requestCode == REQUEST_CODE_ADD_TYPE) {
            // The indices follow the order in which onAddMode adds the items, so the two lists
            // must be kept in step.
            switch (index) {
                case 0:
                    tvAddMode.setText("允许任何人");
                    break;
                case 1:
                    tvAddMode.setText("拒绝任何人");
                    break;
                case 2:
                    tvAddMode.setText("需要验证");
                    break;
            }
        }
    }

    private void onAccountType() {
        new ContextMenuDialog.Builder()
                .setTitle("账号类型")
                .setRequestCode(REQUEST_CODE_ACCOUNT_TYPE)
                .addItem("教师")
                .addItem("家长")
                .build()
                .show(this);
    }

    private void onAddMode() {
        new ContextMenuDialog.Builder()
                .setTitle("加我为好友时")
                .setRequestCode(REQUEST_CODE_ADD_TYPE)
                .addItem("允许任何人")
                .addItem("拒绝任何人")
                .addItem("需要验证")
                .build()
                .show(this);
    }

    private void selectPhotoDialog() {
        try {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())

                    .isWeChatStyle(true)// 是否使用微信图片选择风格
                    .imageSpanCount(4)// 每行显示个数
                    .isPageStrategy(true)// 是否开启分页策略
                    .isReturnEmpty(false)// 在没有选中图片的时候 是否可以点击确定按钮
                    .selectionMode(1)// 单选
                    .isCompress(true)
                    .isEnableCrop(true)
                    .isCamera(true)// 是否显示拍照按钮
                    .withAspectRatio(1, 1)// 裁剪比例
                    .cutOutQuality(100) // 裁剪输出质量
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(true)
                    .forResult(188);// 结果回调onActivityResult code

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkRxPermissions() {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        // requestEachCombined emits one result for all three permissions. It is granted only if
        // every one is granted, and both refusal cases show the same toast.
        rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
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

    /**
     * Opens a single-image picker with a camera option. Captured photos are saved through the
     * given file-provider authority and folder. The filter rejects GIFs below 320×320 or above 5 *
     * K * K bytes, which is 5 MiB since K is 1024. The selection and check listeners only log. The
     * chosen path comes back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void showSelectPhotoDialog() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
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
     * Read access is checked again before the file is touched. Only the first selected path is
     * used, and an empty list does nothing. Errors from the permission stream are printed, not
     * shown.
     */
    private void dealwithPhoto(List<String> mSelected) {
        try {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            if (mSelected.size() <= 0) {
                                return;
                            }
                            withLs(mSelected.get(0));
                            android.util.Log.d(TAG, "dealPhoto");
                        } else {
                            ToastHelper.toastLongMessage(getResources().getString(R.string.permission_request_denied));
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {

        }
    }

    /**
     * Compression runs in the background. mImage changes only when onSuccess fires, so a save
     * tapped before then sends the previous avatar or none. Per the library settings, images under
     * 100 KB are copied without compressing.
     */
    private void withLs(String path) {
        Luban.with(getContext())
                .load(path)                    //传入要压缩的图片路径
                .ignoreBy(100)                  //设置多少kb 以下不压缩
                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))                     //设置压缩后文件存储位置
                .setFocusAlpha(false)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i(TAG, file.getAbsolutePath());
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.ic_img_load_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(50));
                        // The avatar preview shows the compressed file, the same one that will be
                        // uploaded.
                        ImageLoader.LoadImage(getContext(), file, ivAvatar, options);
                        mImage = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mImage keeps its earlier value, and the user is asked to pick
                        // again.
                        Log.e(TAG, "compress failed", e);
                        ToastHelper.toastLongMessage("图片处理失败，请重新选择");
                    }
                }).launch();
    }
}
