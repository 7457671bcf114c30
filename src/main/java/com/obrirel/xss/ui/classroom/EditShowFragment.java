/*
 * Edits an existing classroom showcase post, using the class and post passed in the host
 * activity's intent. onCreateView binds views and reads both objects, then initView fills the
 * title, text and image grid from the post. The photo picker returns new image paths through
 * onActivityResult, and deleting a server image from the grid appends its id to mDelImgIds. On
 * submit, modifyShow checks the input and withRx compresses only the new images on an IO thread
 * before calling ClassLogic.modifyClassroomShow. The progress dialog opened in modifyShow stays up
 * until an error path or one of the IModifyShowCallback methods closes it.
 */
package com.obrirel.xss.ui.classroom;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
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

public class EditShowFragment extends BaseFragment implements IClassCallback.IModifyShowCallback {

    /**
     * Log tag used when image compression fails in withRx.
     */
    private static final String TAG = "EditShowFragment";
    private View mRootView;
    /**
     * Class read from the "class_info" extra; initView and the submit subscriber read its name and
     * id.
     */
    private ClassBean mClassBean;
    /**
     * Post being edited, read from the "ClassRoomShowBean" extra; supplies the initial title,
     * text, images and the post id sent on submit.
     */
    private ClassRoomShowBean mClassRoomShowBean;
    private ClassLogic mClassLogic;
    /**
     * Holds the compression stream from withRx so onDestroy can cancel it.
     */
    private CompositeDisposable mDisposable;
    private static final int REQUEST_CODE_SEND_TIME = 101;
    private static final int REQUEST_CODE_CHOOSE = 102;
    /**
     * Publish time in seconds since the epoch, set once in initView; multiplied by 1000 where a
     * millisecond value is needed.
     */
    private long mPubTime;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Comma-separated ids of deleted server images; a trailing comma is kept while building and
     * trimmed before submit.
     */
    private String mDelImgIds = "";

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.edt_title)
    EditText mEdtShowTitle;
    @BindView(R.id.edt_show_text)
    EditText mEdtShowText;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.btn_summit)
    Button mBtnSubmit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_show, container, false);
        ButterKnife.bind(this, mRootView);
        // Both extras are cast straight to their types; initView reads from both objects right
        // after this.
        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mClassRoomShowBean = (ClassRoomShowBean) intent.getSerializableExtra("ClassRoomShowBean");
        mDisposable = new CompositeDisposable();
        initView();
        loadProgressDialog = new LoadProgressDialog(getContext(), "编辑保存中...", false);
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result is handled; a cancelled pick leaves the grid unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // Each returned file path becomes a grid item with no server id, so deleting
                    // it later adds nothing to mDelImgIds.
                    List<String> pathList = Matisse.obtainPathResult(data);
                    List<NineGridBean> datas = new ArrayList<>();
                    for (String path : pathList) {
                        datas.add(new NineGridBean(path));
                    }
                    mNineGridView.addDataList(datas);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Runs once per view creation; initNineGridView must run before the grid is filled so the
     * loader and limits are in place.
     */
    private void initView() {
        mBarTitle.setText("编辑课堂风采");
        mBtnSubmit.setText("确认修改");
        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());
        mTvClassName.setText(mClassBean.getClass_name());
        // Seconds, not milliseconds: the current time in milliseconds is divided by 1000.
        mPubTime = System.currentTimeMillis() / 1000;
        initNineGridView();
        mEdtShowTitle.setText(mClassRoomShowBean.getTitle());
        mEdtShowText.setText(mClassRoomShowBean.getContent());
        List<ImageBean> image_list = mClassRoomShowBean.getImage_list();
        List<NineGridBean> dataList = new ArrayList<>();
        for (ImageBean action: image_list) {
            String base64String = action.getImage();
            // 相对路径补全为上传服务器地址
            if (!TextUtils.isEmpty(base64String) && !base64String.startsWith("http")) {
                // For example, a stored value of "img\\a.jpg" becomes the upload server address
                // followed by "img/a.jpg", because backslashes are turned into forward slashes.
                base64String = AppConfig.getUploadServer() + base64String.replace("\\", "/");
            }
            // Existing images keep their server id, which the delete listener needs to report
            // removals.
            dataList.add(new NineGridBean(action.getId(), base64String));
        }
        mNineGridView.addDataList(dataList);
    }

    @OnClick({R.id.rl_back, R.id.btn_summit, R.id.iv_selected_photo})
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_summit:
                modifyShow();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
        }
    }

    /**
     * The dialog is shown first, so every exit path below must dismiss it, either directly or
     * through the callbacks.
     */
    private void modifyShow() {
        try {
            loadProgressDialog.show();
            if (TextUtils.isEmpty(mEdtShowTitle.getText().toString())) {
                // An empty title is replaced by a time-based title built from mPubTime converted
                // back to milliseconds, followed by "的通知".
                mEdtShowTitle.setText(TimeUtil.getTitleTime(mPubTime * 1000) + "的通知");
            }
            List<NineGridBean> imageList = mNineGridView.getDataList();
            // The text or at least one image is enough; an empty title alone never blocks
            // submission because of the step above.
            if (!TextUtils.isEmpty(mEdtShowText.getText().toString()) || imageList.size() > 0) {
                if (!TextUtils.isEmpty(mDelImgIds)) {
                    if (mDelImgIds.endsWith(",")) {
                        // Drops the single trailing comma, so "12,34," becomes "12,34".
                        mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
                    }
                }
                List<String> imgList = new ArrayList<>();
                for (NineGridBean item : imageList) {
                    String url = item.getOriginUrl();
                    // Grid items whose URL starts with "http" are skipped; only paths without that
                    // prefix, such as new picks, are compressed and uploaded.
                    if (!url.startsWith("http"))
                        imgList.add(url);
                }
                withRx(imgList);

            } else {
                loadProgressDialog.dismiss();
                ToastHelper.toastLongMessage("请输入课堂风采内容或者课堂风采图片");
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
        }

    }

    /**
     * 用Luban压缩新增图片后提交修改
     *
     * @param photos 照片地址数据
     */
    private <T> void withRx(List<T> photos) {
        // The list is emitted once; Luban compression runs on the IO scheduler and the result is
        // handled on the main thread.
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        // Compresses each path into the app's "Image" folder and returns the
                        // output files for upload.
                        return Luban.with(getContext()).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image")).load(list).get();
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
                    public void accept(List<File> result) {
                        // With a class present, the upload starts and the dialog is left open for
                        // the callbacks; without one, the dialog is closed here with a failure
                        // toast.
                        if (mClassBean != null) {
                            mClassLogic.modifyClassroomShow(mClassBean.getClass_id(), mClassRoomShowBean.getId(), mDelImgIds,
                                    mEdtShowTitle.getText().toString(), mEdtShowText.getText().toString(), result, mPubTime);
                        } else {
                            ToastHelper.toastLongMessage("发布失败");
                            loadProgressDialog.dismiss();
                        }
                    }
                }));
    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one Permission for all three permissions together, so granted
        // means every one was granted.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(permission -> { // will emit 1 Permission object
            if (permission.granted) {
                // All permissions are granted !
                showSelectPhotoDialog();
            } else if (permission.shouldShowRequestPermissionRationale) {
                // At least one denied permission without ask never again
                ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
            } else {
                // At least one denied permission with ask never again
                ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
            }
        });
    }

    private void showSelectPhotoDialog() {
        List<NineGridBean> _imageList = mNineGridView.getDataList();
        // Uses the same limit of 8 as setMaxNum in initNineGridView; with 5 images already in the
        // grid, up to 3 more can be picked.
        int maxPick = 8 - _imageList.size();
        if (maxPick == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)//是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(maxPick)// 最大选择数量
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))// 图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)// 缩放比例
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
        mNineGridView.setColumnCount(4);//设置列数
        mNineGridView.setIsEditMode(true);//设置为编辑模式
        // The grid's own add button is hidden, so new images come only from the iv_selected_photo
        // click.
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);//设置单个图片的大小
        mNineGridView.setSingleImageRatio(1);//单个图片时候影响比例
        mNineGridView.setMaxNum(8);//限制图片的最大的添加的数量
        mNineGridView.setSpcaeSize(2);//设置图片的分割线
        mNineGridView.setRatioOfDeleteIcon(0.2f);//删除按钮的大小，按照item的大小设置
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, final NineGirdImageContainer imageContainer) {
                // Opens the preview on the current grid contents at the tapped position.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdAddMoreClick(int article_id) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Only items with a nonzero id are recorded, such as images that came from the
                // server in initView.
                if (gridBean.getId() != 0) {
                    // A separator is added only if the string is non-empty and lacks one;
                    // appending the id and then a comma gives "12," after one delete and "12,34,"
                    // after two.
                    if (!mDelImgIds.isEmpty() && !mDelImgIds.endsWith(",")) {
                        mDelImgIds = mDelImgIds + ",";
                    }
                    mDelImgIds = mDelImgIds + gridBean.getId();
                    mDelImgIds = mDelImgIds + ",";
                }
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * 用imagePreview库查看大图
     */
    private void galleryImages(int position, List<NineGridBean> imageList) {
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            // The whole grid list and the tapped index are handed to ImagePreviewActivity under
            // the keys "IMAGE_INFO" and "CURRENT_ITEM".
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageList);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Zero animation resources turn off the transition animation for the preview.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModifyShowSuccess(String desc) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(desc);
        // Notifies publish observers, passing 107, before the screen closes.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(107);
        getActivity().finish();
    }

    @Override
    public void onModifyShowFailed(String desc) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(desc);
    }

    @Override
    public void onDestroy() {
        // Cancels any compression still running, so its subscriber does not touch this fragment
        // after it is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
