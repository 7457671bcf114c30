/*
 * Lets the user pick or record one file, give it a title, and publish it as courseware for the
 * class passed in the hosting activity's intent. Tapping publish checks the selection, title and
 * size. Videos and images then go through a TXUGCPublish upload whose completion callback passes
 * the result JSON to CommonLogic.uploadFile. Any other file is copied into an app folder and sent
 * to uploadFile directly. mSelectedFile links the pickers in onActivityResult to the publish
 * click, and mDestFile keeps the copy so that the success and failure callbacks can delete it.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obrirel.xss.R;
import com.obrirel.xss.XssApplication;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.MediaBean;
import com.obrirel.xss.model.VideoBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.FileUtils;
import com.obrirel.xss.utils.TXUGCSignature;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideEngine;
import com.obrirel.xss.videoupload.TXUGCPublish;
import com.obrirel.xss.videoupload.TXUGCPublishTypeDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.rosuh.filepicker.config.FilePickerManager;

public class PublishCoursewareFragment extends BaseFragment implements IClassCallback.IClassPublishCoursewareCallback {

  private static final String TAG = "PublishCoursewareFragment";

  /**
   * Request code used when asking for both storage permissions in a single prompt.
   */
  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  private static String[] PERMISSIONS_STORAGE = {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Results with this request code are read as a content Uri, which onActivityResult resolves to a
   * file path.
   */
  public static final int REQUESTCODE = 0x001;

  @BindView(R.id.tv_bar_title)
  TextView barTitle;
  @BindView(R.id.edt_title)
  EditText edtTitle;
  @BindView(R.id.tv_file_path)
  TextView tvFileSelected;
  @BindView(R.id.tv_class_name)
  TextView tvClassName;
  @BindView(R.id.iv_take_photo)
  ImageView ivPhoto;

  private View mRootView;
  private ClassLogic mClassLogic;
  private CommonLogic mCommonLogic;
  /**
   * The text after the last slash of mSelectedFile, which becomes the default title.
   */
  private String mFileName;
  private String mSelectedFile;
  private String mDestPath = "";
  /**
   * Set only for files that are neither video nor image, and deleted after the publish succeeds or
   * fails.
   */
  private File mDestFile;
  /**
   * A single dialog shared by both upload paths.
   */
  private ProgressDialog mProgress;

  /**
   * Created lazily and reused across publishes. Each publish call replaces the listener, so the
   * latest title is the one captured.
   */
  private TXUGCPublish mVideoPublish = null;
  private TXUGCPublish mMediaPublish = null;
  private ClassBean mClassBean;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_publish_courseware, container, false);
    ButterKnife.bind(this, mRootView);
    // The class comes from the "class_info" extra and may be null, which initView checks before
    // showing the name.
    mClassBean = (ClassBean) getActivity().getIntent().getSerializableExtra("class_info");
    mCommonLogic = getLogic(CommonLogic.class);
    mCommonLogic.setContext(getContext());
    mClassLogic = getLogic(ClassLogic.class);
    mClassLogic.setContext(getContext());
    initView();
    return mRootView;
  }

  private void initView() {
    barTitle.setText("发布课件");
    if (mClassBean != null) {
      tvClassName.setText(mClassBean.getClass_name());
    }

    // A horizontal, determinate bar that cannot be cancelled. It closes only when an upload
    // callback fires or when the upload fails to start.
    mProgress = new ProgressDialog(getActivity());
    mProgress.setMessage("上传中...");
    mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    mProgress.setIndeterminate(false);
    mProgress.setCancelable(false);
    mProgress.setCanceledOnTouchOutside(false);
  }

  @OnClick({R.id.ll_photo_publish, R.id.ll_recording, R.id.rl_back, R.id.btn_publish})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.ll_photo_publish:
        // The picker opens only if write permission is already granted. Otherwise the system
        // prompt appears, and the user has to tap again after granting it.
        if (verifyStoragePermissions()) {
          chooseFile();
        }
        break;
      case R.id.ll_recording:
        recording();
        break;
      case R.id.rl_back:
        getActivity().finish();
        break;
      case R.id.btn_publish:
        try {
          // The checks run in this order: a file is selected, the title is not empty, the size is
          // within the limit, and then the branch is chosen by extension.
          if (TextUtils.isEmpty(mSelectedFile)) {
            ToastHelper.toastLongMessage("请选择文件");
            return;
          }

          String title = edtTitle.getText().toString();
          if (TextUtils.isEmpty(title)) {
            ToastHelper.toastLongMessage("请输入课件标题");
            return;
          }

          // getFileSize returns megabytes as a float, and 0 for a missing file. A file of
          // 126,877,696 bytes is exactly 121.0 and passes, while anything larger is rejected.
          if (getFileSize(mSelectedFile) > 121) {
            ToastHelper.toastLongMessage("请选择小于120MB的课件");
            return;
          }

          // Video extensions are tested before image ones, and only the first match uploads.
          if (isVideo(mSelectedFile)) {
            beginUpload(title, mSelectedFile);
            return;
          }

          if (isImage(mSelectedFile)) {
            beginUploadMedia(title, mSelectedFile);
            return;
          }

          // Any other type is copied first, and the copy, not the original, is what gets uploaded.
          mDestFile = copyFile(mSelectedFile);
          if (mClassBean == null || mDestFile == null) {
            ToastHelper.toastShortMessage("上传失败");
            return;
          }

          // The two JSON arguments are empty strings here. The upload callbacks pass null in one
          // of those positions instead.
          mCommonLogic.uploadFile(mClassBean.getClass_id(), title, mDestFile, "", "");

        } catch (Exception e) {
          // Failures are only logged, and no message is shown to the user.
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, so a cancelled pick keeps the previous selection.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUESTCODE) {
        Uri uri = data.getData();
        Log.d(TAG, "File Uri: " + uri.toString());
        // Get the File path from the Uri
        mSelectedFile = FileUtils.getRealPathFromUri(getContext(), uri);
        Log.d(TAG, "File Path: " + mSelectedFile);
        // If the path has no slash, lastIndexOf gives -1 and the whole path becomes the name. For
        // "/sdcard/docs/a.pdf" the name is "a.pdf".
        int index = mSelectedFile.lastIndexOf("/");
        mFileName = mSelectedFile.substring(index + 1);
        edtTitle.setText(mFileName);
      } else if (requestCode == 10401) {
        // Result of the document picker
        List<String> strings = FilePickerManager.INSTANCE.obtainData();
        if (strings.size() < 1) {
          ToastHelper.toastLongMessage("您没有选择文件");
          return;
        }
        mSelectedFile = strings.get(0);
        int index = mSelectedFile.lastIndexOf("/");
        mFileName = mSelectedFile.substring(index + 1);
        edtTitle.setText(mFileName);
        edtTitle.setVisibility(View.VISIBLE);
        tvFileSelected.setText("你选择了文件：" + mFileName);
      } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
        Log.d(TAG, "VIDEO_RECORDING");
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result == null || result.size() < 1) {
          ToastHelper.toastLongMessage("您没有选择文件");
          return;
        }
        // The real path is preferred, with getPath as the fallback when it is null.
        mSelectedFile = result.get(0).getRealPath();
        if (mSelectedFile == null) {
          mSelectedFile = result.get(0).getPath();
        }

        int index = mSelectedFile.lastIndexOf("/");
        mFileName = mSelectedFile.substring(index + 1);
        edtTitle.setText(mFileName);
        tvFileSelected.setText("你选择了文件：" + mFileName);
      } else {
        Log.d(TAG, "You didn't choose anything");
      }
    }
  }

  @Override
  public void onPublishCoursewareSuccess(String msg) {
    ToastHelper.toastLongMessage(msg);

    // Notify observers that the courseware was published
    NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class).onPublishComplete(102);

    try {
      // For a video or image publish no copy was made, so mDestFile can be null. The catch absorbs
      // that error, and finish() still runs.
      mDestFile.delete();
      // Also clears the files PictureSelector leaves in its cache directory.
      PictureFileUtils.deleteAllCacheDirFile(getContext());
    } catch (Exception e) {
      e.printStackTrace();
    }

    getActivity().finish();
  }

  @Override
  public void onPublishCoursewareFailed(String msg) {
    ToastHelper.toastLongMessage(msg);
    try {
      // The activity stays open so the user can retry, but the copy is deleted, so a retry makes a
      // new copy.
      mDestFile.delete();
    } catch (Exception e) {}
  }

  private void recording() {
    // Opens a video-only gallery that allows one selection and can record with the camera. Clips
    // must be at least 10 s, and recording stops at 300 s. The result returns as CHOOSE_REQUEST in
    // onActivityResult.
    PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isWeChatStyle(true)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)  // 每行显示个数 int
            .isReturnEmpty(false)
            .selectionMode(PictureConfig.SINGLE)
            .isPreviewVideo(true) // 是否可预览视频 true or false
            .isCompress(true)
            .videoQuality(1) // 视频录制质量 0 or 1
            .isCamera(true)    // 是否显示拍照按钮 true or false
            .videoMinSecond(10)
            .recordVideoSecond(300) // 视频录制秒数 int
            .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  /**
   * time is in epoch milliseconds, and the formatted value is only written to the debug log.
   */
  private void setTime(Long time, String msg) {
    String pattern = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    Date date = new Date(time);
    Log.d(TAG, msg + " = " + simpleDateFormat.format(date));
  }

  /**
   * Converts bytes to megabytes by dividing by 1024 twice. For example, 5,242,880 bytes gives 5.0.
   */
  private float getFileSize(String fileStr) {
    File file = new File(fileStr);
    float size = 0;
    if (file.exists()) {
      size = file.length() / 1024f / 1024f;
    }
    return size;
  }

  /**
   * Lowercasing first makes the suffix test ignore case, so "CLIP.MP4" counts as a video.
   */
  private boolean isVideo(String str) {
    String path = str.toLowerCase();
    return  (path.endsWith(".mp4") || path.endsWith(".3gp")
            || path.endsWith(".avi") || path.endsWith(".m4u")
            || path.endsWith(".m4v") || path.endsWith(".mov")
            || path.endsWith(".mpe") || path.endsWith(".mpeg")
            || path.endsWith(".mpg") || path.endsWith(".mpg4"));
  }

  private boolean isImage(String str) {
    // Same lowercasing as isVideo, so "IMG.PNG" is treated as an image.
    String path = str.toLowerCase();
    return (path.endsWith("jpg") || path.endsWith(".jpeg")
            || path.endsWith(".png") || path.endsWith(".webp")
            || path.endsWith(".bmp") || path.endsWith(".heic"));
  }

  private File copyFile(String mSelectedFile) {
    try {
      // The extension is read from the field, while the bytes are read from the parameter. The
      // only caller passes the field, so the two match.
      int imgCut = this.mSelectedFile.lastIndexOf(".");
      // If there is no dot, the extension is empty and the copy gets no suffix.
      String imgType = imgCut < 0 ? "" : this.mSelectedFile.substring(imgCut, this.mSelectedFile.length());
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", TimeUtil.getLocale());
      String date = sdf.format(new Date());
      // The name is the current time in yyyyMMdd_HHmmss form plus the source extension, placed in
      // the app's "Image" folder. This local hides the field of the same name, which keeps its
      // initial value.
      String mDestPath = AppUtils.getXssFilePath(getContext(), "Image") + date + imgType;
      File mCopyFile = new File(mSelectedFile);
      File mDestFile = new File(mDestPath);
      FileInputStream fileInputStream = new FileInputStream(mCopyFile);
      FileChannel inputChannel = fileInputStream.getChannel();
      FileOutputStream outputStream;
      try {
        // If the output cannot be opened, the input is closed before rethrowing, and the outer
        // catch turns that into a null return.
        outputStream = new FileOutputStream(mDestFile);
      } catch (IOException e) {
        fileInputStream.close();
        throw e;
      }
      FileChannel outputChannel = outputStream.getChannel();

      if (outputChannel != null) {
        try {
          // Copies the whole source from position 0. On failure the partial copy is deleted and
          // null is returned, and both channels are closed in either case.
          outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
          e.printStackTrace();
          mDestFile.delete();
          return null;
        } finally {
          if (inputChannel != null) {
            inputChannel.close();
          }
          if (outputChannel != null) {
            outputChannel.close();
          }
        }
      }
      return mDestFile;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Resets and shows the progress dialog, installs a fresh listener, then starts the upload. A
   * non-zero return from publishVideo means the upload did not start, and the dialog is closed at
   * once.
   */
  private void beginUpload(final String title, String path) {
    try {
      int ret = -1;
      mProgress.setProgress(0);
      mProgress.setMax(100);
      mProgress.show();

      if (mVideoPublish == null) {
        mVideoPublish = new TXUGCPublish(XssApplication.instance(), "independence_android");
      }

        mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
          @Override
          public void onPublishProgress(long uploadBytes, long totalBytes) {
            // The multiplication happens in long before the division. For example, 3,000,000 of
            // 12,000,000 bytes gives 25.
            int percent = (int) (uploadBytes * 100 / totalBytes);
            mProgress.setProgress(percent);
          }

          @Override
          public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
            Log.d(TAG, result.retCode + " Msg:" + (result.retCode == 0 ? result.videoURL : result.descMsg));
            // The upload result is serialized to JSON and passed in the fourth uploadFile
            // position, with the file and the media JSON left null.
            VideoBean videoBean = new VideoBean(0, result.retCode, result.descMsg, result.videoId, result.videoURL, result.coverURL);
            Gson gson = new Gson();
            String mediaJson = gson.toJson(videoBean);
            // The dialog closes before the retCode check, so it goes away on success and on error.
            mProgress.dismiss();
            if (result.retCode != 0) {
              ToastHelper.toastLongMessage("发布失败，错误码：" + result.retCode);
              return;
            }

            mCommonLogic.uploadFile(mClassBean.getClass_id(), title, null, mediaJson, null);
          }
        });

      TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
      // signature 是本次上传的签名
      param.signature = getSign();
      // videoPath 是待上传的视频路径
      param.videoPath = path;
      // 获取视频第一帧作为封面
      param.coverPath = FileUtils.getVideoThumb(path);
      //启动上传
      ret = mVideoPublish.publishVideo(param);

      if (ret != 0) {
        ToastHelper.toastLongMessage("发布失败，错误码：" + ret);
        mProgress.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Follows the same flow as beginUpload, but uses the media publisher and its listener for
   * images.
   */
  private void beginUploadMedia(final String title, String path) {
    try {
      int ret = -1;
      mProgress.setProgress(0);
      mProgress.setMax(100);
      mProgress.show();

      if (mMediaPublish == null) {
        mMediaPublish = new TXUGCPublish(XssApplication.instance(), "independence_android");
      }

        mMediaPublish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
          @Override
          public void onMediaPublishProgress(long uploadBytes, long totalBytes) {
            // Same percentage calculation as for video uploads.
            int percent = (int) (uploadBytes * 100 / totalBytes);
            mProgress.setProgress(percent);
          }

          @Override
          public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult result) {
            Log.d(TAG, result.retCode + " Msg:" + (result.retCode == 0 ? result.mediaURL : result.descMsg));
            MediaBean mediaBean = new MediaBean(0, result.retCode, result.descMsg, result.mediaId, result.mediaURL);
            Gson gson = new Gson();
            String mediaJson = gson.toJson(mediaBean);
            mProgress.dismiss();
            if (result.retCode != 0) {
              ToastHelper.toastLongMessage("发布失败，错误码：" + result.retCode);
              return;
            }

            // Image results go in the fifth position, with the fourth left null. That position is
            // what separates image uploads from video uploads.
            mCommonLogic.uploadFile(mClassBean.getClass_id(), title, null, null, mediaJson);
          }
        });

      TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();
      // signature 是本次上传的签名
      param.signature = getSign();
      // fileName 使用课件标题
      param.fileName = title;
      // mediaPath 是待上传的媒体文件路径
      param.mediaPath = path;
      //启动上传
      ret = mMediaPublish.publishMedia(param);

      if (ret != 0) {
        ToastHelper.toastLongMessage("发布失败，跳过，错误码：" + ret);
        mProgress.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void chooseFile() {
    PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isWeChatStyle(true)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)  // 每行显示个数 int
            .isReturnEmpty(false)
            .selectionMode(PictureConfig.SINGLE)
            .isPreviewVideo(true) // 是否可预览视频 true or false
            .isCompress(true)
            .videoQuality(1) // 视频录制质量 0 or 1
            .isCamera(true)    // 是否显示拍照按钮 true or false
            .videoMinSecond(10)
            .recordVideoSecond(300) // 视频录制秒数 int
            .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  /**
   * Returns true if permission is already granted or if the check throws. It returns false after
   * showing the permission prompt.
   */
  public boolean verifyStoragePermissions() {
    try {
      //检测是否有写的权限
      int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (permission != PackageManager.PERMISSION_GRANTED) {
        // 没有写的权限，去申请写的权限，会弹出对话框
        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Builds an upload signature from the current time in seconds, a non-negative random int, and a
   * validity of 172,800 s. If this fails it returns "", which is still passed to the publisher.
   */
  private String getSign() {
    try {
      TXUGCSignature signature = new TXUGCSignature();

      long currentTime = System.currentTimeMillis()/1000;
      // 生成随机数
      int random = new Random().nextInt(Integer.MAX_VALUE);

      signature.setCurrentTime(currentTime);
      signature.setRandom(random);

      // 签名有效期为两天
      signature.setSignValidDuration(2 * 24 * 3600);
      String ugcUploadSignature = signature.getUploadSignature();
      return ugcUploadSignature;
    } catch (Exception e) {
      Log.d(TAG, "获取签名失败");
    }
    return "";
  }
}
