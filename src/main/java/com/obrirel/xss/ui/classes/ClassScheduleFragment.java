/*
 * Shows the current class's timetable image and lets the user save, share, preview, delete or
 * re-request it. initView reads the current user and class and asks ClassLogic for the schedule
 * while a progress dialog is shown. The logic layer answers through the callbacks this fragment
 * implements, and those callbacks decide which views are visible. A class change, a publish of
 * type 106 and a successful delete each re-request the schedule for the stored class. The image
 * path from the server is kept in imgUrl and reused when the image is tapped for a full-screen
 * preview, while save and share work from a bitmap taken of the image view.
 */
package com.obrirel.xss.ui.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassScheduleBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ImageUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassScheduleFragment extends BaseFragment implements IClassCallback.IClassScheduleCallback, IClassCallback.IClassChangeCallback, IClassCallback.IPublishCallback, IClassCallback.IDeleteTimetableCallback {
    private final static String TAG = "ClassScheduleFragment";

    @BindView(R.id.iv_schedule)
    AppCompatImageView ivSchedule;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;
    @BindView(R.id.tv_no_schedule)
    TextView tvNoSchedule;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_reget)
    TextView tvReget;
    @BindView(R.id.ll_ctrl)
    LinearLayout llCtrl;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private View mRootView;
    private ClassLogic mClassLogic;
    /**
     * Bitmap taken from ivSchedule by the most recent save or share press; each press overwrites
     * it.
     */
    private Bitmap mBmSchedule;
    /**
     * Image path from the latest schedule response. Backslashes are turned into slashes before
     * use, and the tap handler may rewrite it into a full URL.
     */
    private String imgUrl;
    /**
     * Class whose schedule is shown. It is refreshed from AppUtils on a class change, and every
     * request and delete is skipped while it is null.
     */
    private ClassBean mClassBean;

    private XssUserInfo mUserInfo;
    private LoadProgressDialog loadProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_classes_schedule, container, false);
        // Views must be bound before initView, because it and the later callbacks touch the bound
        // fields. The logic instance must also exist before initView sends the first request.
        ButterKnife.bind(this, mRootView);
        mClassLogic = getLogic(ClassLogic.class);
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the user and class once. If no current class is set, no request is sent and the dialog
     * stays hidden, so the layout's default visibility remains.
     */
    private void initView() {
        mUserInfo = AppUtils.getCurrentUser();
        mClassBean = AppUtils.getCurrentClass();
        if(mClassBean != null) {
            mClassLogic.getSchedule(mClassBean.getClass_id());
            loadProgressDialog.show();
        }
    }

    @OnClick({R.id.iv_schedule, R.id.btn_save, R.id.btn_share, R.id.tv_reget, R.id.tv_delete, R.id.tv_tips})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Saves what the view currently draws rather than fetching imgUrl again; a null
                // bitmap only shows a toast.
                mBmSchedule = ImageUtils.getViewBitmap(ivSchedule);
                if (mBmSchedule != null) {
                    ImageUtils.saveImageToGallery(getContext(), mBmSchedule, "xss");
                } else {
                    ToastHelper.toastLongMessage("保存失败");
                }
                break;
            case R.id.btn_share:
                mBmSchedule = ImageUtils.getViewBitmap(ivSchedule);
                if (mBmSchedule != null) {
                    // The chooser opens only when both the bitmap and the written file are
                    // non-null; otherwise the press has no visible effect.
                    File bmpFile = ImageUtils.saveToShare(getContext(), mBmSchedule, "xss");
                    if (bmpFile != null) {
                        shareFile(getActivity(), bmpFile);
                    }
                }
                break;
            case R.id.iv_schedule:
                // A relative path gets the upload server prefixed: for example "img\a.png" becomes
                // getUploadServer() + "img/a.png". The result is stored back in imgUrl, so a later
                // tap sees the http prefix and skips this step.
                if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equalsIgnoreCase("")) {
                    if (!imgUrl.startsWith("http")) {
                        imgUrl = imgUrl.replace("\\", "/");
                        imgUrl = AppConfig.getUploadServer() + imgUrl;
                    }
                    // The preview takes a list and a start index; a one-item list at position 0
                    // shows just this image.
                    List<NineGridBean> list = new ArrayList<>();
                    list.add(new NineGridBean(imgUrl));
                    galleryImages(0, list);
                }
                break;
            case R.id.tv_delete:
                if(mClassBean != null) {
                    // No progress dialog is shown for delete. The outcome arrives through
                    // onDeleteTimetableSuccess or onDeleteTimetableFailed.
                    mClassLogic.deleteTimetable(mClassBean.getClass_id());
                }
                break;
            case R.id.tv_reget:
                if(mClassBean != null) {
                    mClassLogic.getSchedule(mClassBean.getClass_id());
                    loadProgressDialog.show();
                }
                break;
            case R.id.tv_tips:
                if(mClassBean != null) {
                    UIHelper.startPublishScheduleFragment(getActivity(), mClassBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetScheduleSuccess(ClassScheduleBean schedule) {
        loadProgressDialog.dismiss();
        if(schedule != null) {
            imgUrl = schedule.getImage();
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equalsIgnoreCase("")) {
                if (imgUrl.startsWith("http")) {
                    ImageLoader.LoadImageWithPb(getContext(), imgUrl, ivSchedule, loadingPb);
                } else {
                    // Keeps the slash-normalized relative path without the server prefix; the tap
                    // handler adds the prefix later.
                    imgUrl = imgUrl.replace("\\", "/");
                    ImageLoader.LoadImageWithPb(getContext(), AppConfig.getUploadServer() + imgUrl, ivSchedule, loadingPb);
                }
                ivSchedule.setVisibility(View.VISIBLE);
                llCtrl.setVisibility(View.VISIBLE);
                tvReget.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                tvNoSchedule.setVisibility(View.GONE);
                if(mClassBean != null && mUserInfo != null && mClassBean.getCreator_id() == mUserInfo.getId()) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }
            } else {
                ivSchedule.setVisibility(View.GONE);
                llCtrl.setVisibility(View.GONE);
                tvReget.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                loadingPb.setVisibility(View.GONE);
                // If the class or user is null, tvTips stays hidden and tvNoSchedule keeps its
                // previous visibility.
                if(mClassBean != null && mUserInfo != null) {
                    if(1 == mClassBean.getUser_type() && mClassBean.getCreator_id() == mUserInfo.getId()) {
                        tvTips.setVisibility(View.VISIBLE);
                        tvNoSchedule.setVisibility(View.GONE);
                    }else{
                        tvTips.setVisibility(View.GONE);
                        tvNoSchedule.setVisibility(View.VISIBLE);
                    }
                }
                tvDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetScheduleFailed(String message) {
        Log.d(TAG, message);
        loadProgressDialog.dismiss();
        ivSchedule.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        llCtrl.setVisibility(View.GONE);
        loadingPb.setVisibility(View.GONE);
        if(mClassBean != null && mUserInfo != null) {
            if(1 == mClassBean.getUser_type() && mClassBean.getCreator_id() == mUserInfo.getId()) {
                tvTips.setVisibility(View.VISIBLE);
                tvNoSchedule.setVisibility(View.GONE);
                tvReget.setVisibility(View.GONE);
            }else{
                tvTips.setVisibility(View.GONE);
                tvNoSchedule.setVisibility(View.GONE);
                tvReget.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClassChange() {
        mClassBean = AppUtils.getCurrentClass();
        if(mClassBean != null) {
            mClassLogic.getSchedule(mClassBean.getClass_id());
            loadProgressDialog.show();
        }
    }

    @Override
    public void onPublishComplete(int type) {
        if(type == 106) {
            if(mClassBean != null) {
                mClassLogic.getSchedule(mClassBean.getClass_id());
            }
        }
    }

    @Override
    public void onDeleteTimetableSuccess(String message) {
        ToastHelper.toastLongMessage(message);
        tvDelete.setVisibility(View.GONE);
        if(mClassBean != null) {
            mClassLogic.getSchedule(mClassBean.getClass_id());
        }
    }

    @Override
    public void onDeleteTimetableFailed(String message) {
        ToastHelper.toastLongMessage(message);
    }

    /**
     * From Android N on, a content URI from the FileProvider authority "com.obrirel.xss.files" is
     * used, since file URIs can't be handed to other apps there; older versions use a plain file
     * URI. A null or missing file does nothing.
     */
    public void shareFile(Context context, File file) {
        if (null != file && file.exists()) {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.obrirel.xss.files", file);
                }else{
                    uri = Uri.fromFile(file);
                }
                Intent shareInt = new Intent();
                shareInt.setAction(Intent.ACTION_SEND);
                shareInt.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick the receiving app. Any failure while building or
                // starting it is logged and shown.
                shareInt.setType("image/*");
                startActivity(Intent.createChooser(shareInt, "分享课程表"));
            } catch (Exception e) {
                Log.e(TAG, "shareFile failed", e);
                ToastHelper.toastLongMessage("分享失败");
            }
        }
    }

    private String getMimeType(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String mimeType = "*/*";
        if (filePath != null) {
            try {
                retriever.setDataSource(filePath);
                mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ex) {
            }
        }
        return mimeType;
    }

    /**
     * Passes the list under "IMAGE_INFO" and the start index under "CURRENT_ITEM". The
     * Serializable cast holds for the ArrayList the caller builds. overridePendingTransition(0, 0)
     * removes the opening animation, and any exception, such as a null context after detach, is
     * only printed.
     */
    private void galleryImages(int position, List<NineGridBean> imageInfos) {
        try {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
