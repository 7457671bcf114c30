/*
 * Lets a student revise a homework answer. It shows the teacher's assignment and the student's
 * earlier answer, both read from the host activity's intent, and prefills any correction already
 * saved so the student can edit its text and images. Photos are picked with Matisse once
 * permissions are granted and come back through onActivityResult into the editable grid. Deleting
 * a saved image adds its id to a comma-separated list. On submit, grid entries whose URL does not
 * start with http are compressed with Luban on an io thread and sent with the text and deleted ids
 * to ClassLogic.correctHomeworkStudent. The reply callbacks report the outcome and, on success,
 * close the activity.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StuCorrectBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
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

/**
 * 学生订正作业
 */
public class ReSubmitHomeworkFragment extends BaseFragment implements IClassCallback.IClassReplyHomeworkCallback {
    private static final String TAG = ReSubmitHomeworkFragment.class.getSimpleName();
    /**
     * Request code shared by showSelectPhotoDialog's forResult and the check in onActivityResult;
     * both must use the same value.
     */
    private static final int REQUEST_CODE_CHOOSE = 102;
    private ClassLogic mClassLogic;
    private CommonLogic mCommonLogic;
    private ClassBean mClassBean;
    private HomeworkDetailBean mHomeworkDetailBean;
    private HomeworkStuBean mHomeworkStuBean;
    /**
     * Correction the student saved earlier, taken from mHomeworkStuBean; its images carry server
     * ids that the delete handler records.
     */
    private StuCorrectBean mStuCorrectBean;

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    //老师发布的作业图片
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_stu_content)
    TextView mTvStuContent;

    //学生提交的作业图片
    @BindView(R.id.nine_grid_view_stu)
    NineGridView mNineGridViewStu;

    //学生提交的作业图片(可编辑)
    @BindView(R.id.nine_grid_submit)
    NineGridView mNineGridSubmit;

    @BindView(R.id.edt_homework)
    EditText mEdtHomework;

    private XssUserInfo mUserInfo;

    private View mRootView;
    /**
     * Comma-separated ids of saved correction images the student removed. For example, deleting
     * ids 12 then 15 gives "12,15,", and submitHomework trims it to "12,15".
     */
    private String mDelImgIds = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_resubmit_homework, container, false);
        ButterKnife.bind(this, mRootView);
        // Both beans come from the hosting activity's intent under the keys "homework" and
        // "STU_HOMEWORK"; either may be null, and initView checks for that.
        Intent intent = getActivity().getIntent();
        mHomeworkDetailBean = (HomeworkDetailBean) intent.getSerializableExtra("homework");
        mHomeworkStuBean = (HomeworkStuBean) intent.getSerializableExtra("STU_HOMEWORK");
        mClassBean = AppUtils.getCurrentClass();
        mUserInfo = AppUtils.getCurrentUser();
        // Created before initView so withRx can add subscriptions to it; onDestroyView clears it.
        mDisposable = new CompositeDisposable();
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes a pending compression so its result does not touch views or start a request
        // after the view is gone.
        mDisposable.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with REQUEST_CODE_CHOOSE is handled; a
        // cancel or any other request leaves the grid unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    List<NineGridBean> infoList = new ArrayList<>();
                    for (String entity : mSelected) {
                        // These entries are built from a local path with no id, so deleting one
                        // adds nothing to mDelImgIds; submitHomework later uploads them because
                        // their paths do not start with http.
                        infoList.add(new NineGridBean(entity));
                    }
                    // Appends to the existing images rather than replacing them;
                    // showSelectPhotoDialog limits the pick count so the total stays within 8.
                    mNineGridSubmit.addDataList(infoList);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Configures all three grids before filling them, then loads the teacher's images, the
     * student's earlier images and any saved correction. If the student answer is missing, only
     * the teacher part is shown and a toast asks the user to try again.
     */
    private void initView() {
        mBarTitle.setText("订正作业");
        mCommonLogic = getLogic(CommonLogic.class);
        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());
        initNineGridView();
        initNineGridViewStu();
        initNineGridSubmit();
        //老师和学生作业数据
        if (mHomeworkDetailBean != null) {
            //老师布置作业
            mTvTitle.setText(mHomeworkDetailBean.getTitle());
            mTvContent.setText(mHomeworkDetailBean.getContent());
            if (TextUtils.isEmpty(mHomeworkDetailBean.getContent())) {
                mTvContent.setVisibility(View.GONE);
            }
            //加载老师作业图片
            List<ImageBean> infos = mHomeworkDetailBean.getImage();
            List<NineGridBean> tImages = new ArrayList<>();
            for (ImageBean entity : infos) {
                String url = entity.getImage();
                // Relative paths get the upload server prefix and forward slashes; for example
                // "img\a.jpg" becomes the server base followed by "img/a.jpg". Full http URLs and
                // empty strings pass through unchanged.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = AppConfig.getUploadServer() + url.replace("\\", "/");
                }
                tImages.add(new NineGridBean(url));
            }
            mNineGridView.addDataList(tImages);
            //学生提交作业
            if (mHomeworkStuBean != null) {
                mTvStuContent.setText(mHomeworkStuBean.getContent());
                if (TextUtils.isEmpty(mHomeworkStuBean.getContent())) {
                    mTvStuContent.setVisibility(View.GONE);
                }
                //加载学生提交图片
                List<ImageBean> infos1 = mHomeworkStuBean.getImage_list();
                List<NineGridBean> sImages = new ArrayList<>();
                for (ImageBean entity : infos1) {
                    String url = entity.getImage();
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = AppConfig.getUploadServer() + url.replace("\\", "/");
                    }
                    sImages.add(new NineGridBean(url));
                }
                mNineGridViewStu.addDataList(sImages);
                //已有的订正内容
                mStuCorrectBean = mHomeworkStuBean.getCorrect();
                if (mStuCorrectBean != null) {
                    if(!TextUtils.isEmpty(mStuCorrectBean.getContent())) {
                        mEdtHomework.setText(mStuCorrectBean.getContent());
                    }
                    //已有的订正图片
                    List<ImageBean> suImgs = mStuCorrectBean.getImage_list();
                    if (suImgs != null) {
                        List<NineGridBean> submitImgs = new ArrayList<>();
                        for (ImageBean entity : suImgs) {
                            String url = entity.getImage();
                            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                                url = AppConfig.getUploadServer() + url.replace("\\", "/");
                            }
                            // Unlike the two read-only grids, these entries keep the server id,
                            // which the delete handler needs to fill mDelImgIds.
                            submitImgs.add(new NineGridBean(entity.getId(), url));
                        }
                        mNineGridSubmit.addDataList(submitImgs);
                    }
                }
            } else {
                ToastHelper.toastLongMessage("订正出错，请再来一次！");
            }
        }
    }

    /**
     * Click targets for the back control, the submit button and the add-photo icon.
     */
    @OnClick({R.id.rl_back, R.id.btn_summit, R.id.iv_selected_photo})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_summit:
                submitHomework();
                break;
            case R.id.iv_selected_photo:
                checkRxPermissions();
                break;
        }
    }

    /**
     * Read-only grid of the teacher's images; tapping an image opens the full-screen preview, and
     * add and delete do nothing.
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {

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
     * Same read-only setup for the images the student first submitted.
     */
    private void initNineGridViewStu() {
        mNineGridViewStu.setImageLoader(new GlideImageLoader());
        mNineGridViewStu.setColumnCount(4);
        mNineGridViewStu.setIsEditMode(false);
        mNineGridViewStu.setIsShowAddMore(false);
        mNineGridViewStu.setSingleImageSize(80);
        mNineGridViewStu.setSingleImageRatio(1f);
        mNineGridViewStu.setMaxNum(8);
        mNineGridViewStu.setSpcaeSize(2);
        mNineGridViewStu.setRatioOfDeleteIcon(0.2f);
        mNineGridViewStu.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridViewStu.getDataList());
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
     * Editable grid for the correction; the delete icon is shown. New photos come from the
     * separate add-photo icon, not from an add-more cell.
     */
    private void initNineGridSubmit() {
        mNineGridSubmit.setImageLoader(new GlideImageLoader());
        mNineGridSubmit.setColumnCount(4);
        mNineGridSubmit.setIsEditMode(true);
        mNineGridSubmit.setIsShowAddMore(false);
        mNineGridSubmit.setSingleImageSize(80);
        mNineGridSubmit.setSingleImageRatio(1f);
        mNineGridSubmit.setMaxNum(9);
        mNineGridSubmit.setSpcaeSize(1);
        mNineGridSubmit.setRatioOfDeleteIcon(0.2f);
        mNineGridSubmit.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridSubmit.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Only images that already exist on the server, marked by a nonzero id, need
                // deleting there. A comma goes in first only when the list is non-empty and lacks
                // a trailing one, which happens after submitHomework has trimmed it.
                if (gridBean.getId() != 0) {
                    if (!TextUtils.isEmpty(mDelImgIds) && !mDelImgIds.endsWith(",")) {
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


    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEachCombined emits one result for all three permissions together, so granted is
        // true only when storage read, storage write and camera are all allowed.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    //允许
                    if (permission.granted) {
                        showSelectPhotoDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //拒绝
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    } else {
                        //拒绝 并且不再提醒
                        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
                    }
                });
    }

    private void showSelectPhotoDialog() {
        int maxCount = 8;
        // Remaining slots are 8 minus the images already in the grid; for example, 3 images allow
        // picking 5 more, and 8 images give 0, which shows the limit toast without opening the
        // picker.
        int size = mNineGridSubmit.getDataList().size();
        if (size == 0) {
            maxCount = 8;
        } else {
            maxCount = 8 - size;
        }
        if (maxCount == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        // Opens the image-only picker with camera capture, using the app's file provider authority
        // and the "xss" directory for photos, a count limit of maxCount and a GIF size filter. The
        // chosen paths return through onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(maxCount)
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
     * Checks that there is text or at least one image, trims the trailing comma from mDelImgIds,
     * then passes only local image paths to withRx. Any exception thrown here is logged and shown
     * as a short failure toast.
     */
    private void submitHomework() {
        try {
            List<NineGridBean> imgs = mNineGridSubmit.getDataList();
            // A correction with neither text nor images is rejected before any compression or
            // network work starts.
            if (TextUtils.isEmpty(mEdtHomework.getText().toString()) && imgs.size() <= 0) {
                ToastHelper.toastLongMessage("请输入作业内容或作业照片");
                return;
            }
            if (!TextUtils.isEmpty(mDelImgIds) && mDelImgIds.endsWith(",")) {
                mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
            }

            List<String> ips = new ArrayList<>();
            for (NineGridBean entity : imgs) {
                String unl = entity.getOriginUrl();
                // URLs starting with http are not re-uploaded; only other entries, such as paths
                // picked through Matisse, are compressed and sent.
                if (!unl.startsWith("http")) {
                    ips.add(unl);
                }
            }
            withRx(ips);
        } catch (Exception e) {
            Log.e(TAG, "submitHomework", e);
            ToastHelper.toastShortMessage("作业订正失败");
        }
    }

    private CompositeDisposable mDisposable;

    /**
     * 压缩本地图片后提交订正
     *
     * @param imagePaths 需要压缩图片的地址
     */
    private <T> void withRx(List<T> imagePaths) {
        // Compression runs on an io thread, and the result returns to the main thread, where text
        // and fields are read and the request is made. If compression fails, the error is logged
        // and shown, and the stream ends empty, so nothing is submitted.
        mDisposable.add(Flowable
                .just(imagePaths)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> imagePaths) throws Exception {
                        // Compresses every path into the app's "Image" folder and returns the
                        // resulting files in a list, which becomes the upload payload.
                        return Luban.with(getContext()).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image")).load(imagePaths).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e(TAG, e.getMessage());
                        ToastHelper.toastShortMessage("作业订正失败");
                    }
                })
                .onErrorResumeNext(Flowable.empty())
                .subscribe(new Consumer<List<File>>() {
                    // Runs on the main thread, so the text is read at this point, after
                    // compression. The request needs the class and homework beans; without a
                    // student in the class bean it only logs and sends nothing.
                    @Override
                    public void accept(List<File> files) {
                        //获取班级信息
                        if (mClassBean != null && mHomeworkDetailBean != null) {
                            //获取学生信息
                            StudentBean student_info = mClassBean.getStudent_info();
                            if (student_info != null) {
                                mClassLogic.correctHomeworkStudent(mClassBean.getClass_id(), student_info.getId(),
                                        mHomeworkDetailBean.getId(), mUserInfo.getId(), mDelImgIds,
                                        mEdtHomework.getText().toString(), files);
                            } else {
                                Log.d(TAG, "作业订正失败(stu为null)");
                            }
                        } else {
                            ToastHelper.toastShortMessage("作业订正失败");
                            Log.d(TAG, "作业订正失败(class为null)");
                        }
                    }
                }));
    }


    /**
     * Success callback for the correction request. It shows the server message, closes the host
     * activity, and then asks ClassLogic for the first page of 10 student homework entries for
     * this homework.
     */
    @Override
    public void onReplyHomeworkSuccess(String msg) {
        //提交作业成功
        ToastHelper.toastLongMessage(msg);
        getActivity().finish();
        if(mClassBean!=null) {
            mClassLogic.getStuHomeworkList(mClassBean.getClass_id(), mHomeworkDetailBean.getId(), 1, 10);
        }
    }

    /**
     * Failure just shows the message and keeps the screen open so the student can retry.
     */
    @Override
    public void onReplyHomeworkFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    /**
     * Opens ImagePreviewActivity at the tapped index over the whole grid list, passed as a
     * Serializable under "IMAGE_INFO" with the index under "CURRENT_ITEM". The transition
     * animation is turned off, and a failed launch is only printed.
     */
    private void galleryImages(int currentPos, List<NineGridBean> gridBeens) {
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) gridBeens);
            bundle.putInt("CURRENT_ITEM", currentPos);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
