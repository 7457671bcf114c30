/*
 * Renders one courseware file row and routes its actions. setData stores the bean, takes the file
 * extension from the image path, makes a relative path absolute, and then picks the icon, the
 * action label and whether the download button shows, all by extension. A delete button shows only
 * when a user type 1 viewer is also the publisher. onClickView relies on that stored state: play
 * opens SimplePlayer for videos, while other files and the download button go through downloadFile
 * to the courseware observer, and delete goes to the delete observer, so setData must run before
 * any click.
 */
package com.obrirel.xss.ui.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassCoursewareBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.video.SimplePlayer;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class CoursewareHolder extends PullToLoadViewHolder {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.item_album)
  ImageView ivAlbum;
  @BindView(R.id.tv_play)
  TextView tvPlay;
  @BindView(R.id.rl_download)
  RelativeLayout rlDownload;
  @BindView(R.id.tv_from)
  TextView tvFrom;
  @BindView(R.id.tv_who)
  TextView tvWho;
  @BindView(R.id.tv_date)
  TextView tvDate;

  @BindView(R.id.rl_delete)
  RelativeLayout rlDelete;

  private ClassCoursewareBean mCoursewareBean;
  /**
   * The absolute URL built in setData; only video playback uses it, while downloadFile reads the
   * bean's raw path.
   */
  private String mFileUrl;
  /**
   * The extension with its dot, such as ".mp4", or empty when the path has no dot or there is no
   * file.
   */
  private String mFileType;

  public CoursewareHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static CoursewareHolder build(ViewGroup viewGroup) {
    View itemView = inflate(viewGroup,
        R.layout.holder_class_courseware);
    return new CoursewareHolder(itemView);
  }

  public void setData(ClassCoursewareBean bean) {
    try {
      mCoursewareBean = bean;
      tvTitle.setText(mCoursewareBean.getTitle());
      tvFrom.setText(mCoursewareBean.getPub_from());
      tvWho.setText(mCoursewareBean.getPub_name());
      tvDate.setText(TimeUtil.getDayShowString(mCoursewareBean.getUpdate_time(), false));

      mFileUrl = mCoursewareBean.getImage();
      if (!TextUtils.isEmpty(mFileUrl)) {
        // lastIndexOf takes the last dot, so "a.b.pdf" gives ".pdf", and a path with no dot gives
        // an empty type that matches no branch below.
        int index = mFileUrl.lastIndexOf(".");
        mFileType = index >= 0 ? mFileUrl.substring(index, mFileUrl.length()) : "";
        if (!mFileUrl.startsWith("http")) {
          // Same normalisation as other rows: backslashes become slashes, and the upload server
          // address goes in front.
          mFileUrl = AppConfig.getUploadServer() + mFileUrl.replace("\\", "/");
        }
        // Only video and image types keep the download button visible; Word, PowerPoint, Excel and
        // unknown types hide it and show the browse label.
        if (isVideo(mFileType)) {
          rlDownload.setVisibility(View.VISIBLE);
          ivAlbum.setBackgroundResource(R.mipmap.ic_video);
          tvPlay.setText("播放");
        } else if (mFileType.equalsIgnoreCase(".docx") || mFileType.equalsIgnoreCase(".doc")) {
          rlDownload.setVisibility(View.GONE);
          ivAlbum.setBackgroundResource(R.mipmap.ic_word);
          tvPlay.setText("浏览");
        } else if (mFileType.equalsIgnoreCase(".pptx") || mFileType.equalsIgnoreCase(".ppt")) {
          rlDownload.setVisibility(View.GONE);
          ivAlbum.setBackgroundResource(R.mipmap.ic_ppt);
          tvPlay.setText("浏览");
        } else if (mFileType.equalsIgnoreCase(".xlsx") || mFileType.equalsIgnoreCase(".xls")) {
          rlDownload.setVisibility(View.GONE);
          ivAlbum.setBackgroundResource(R.mipmap.ic_excel);
          tvPlay.setText("浏览");
        } else if (isImage(mFileType)) {
          rlDownload.setVisibility(View.VISIBLE);
          ivAlbum.setBackgroundResource(R.mipmap.image_type);
          tvPlay.setText("查看");
        } else {
          rlDownload.setVisibility(View.GONE);
          ivAlbum.setBackgroundResource(R.mipmap.ic_file);
          tvPlay.setText("浏览");
        }
        Log.d("CoursewareHolder", mFileType);
      } else {
        // With no file, the type is cleared, download is hidden and the generic icon is shown.
        mFileType = "";
        rlDownload.setVisibility(View.GONE);
        ivAlbum.setBackgroundResource(R.mipmap.ic_file);
        tvPlay.setText("无效");
      }

      // If the current class or user is null, the exception is swallowed, and rlDelete keeps its
      // previous visibility.
      if (AppUtils.getCurrentClass().getUser_type() == 1) {
        // Delete is offered only when the signed-in user's id equals the item's publisher id.
        if (AppUtils.getCurrentUser().getId() == mCoursewareBean.getPub_id()) {
          rlDelete.setVisibility(View.VISIBLE);
        } else {
          rlDelete.setVisibility(View.GONE);
        }
      } else {
        rlDelete.setVisibility(View.GONE);
      }

    } catch (Exception e) {
    }

  }

  /**
   * All three clickable areas share this handler and are told apart by view id.
   */
  @OnClick({R.id.rl_download, R.id.rl_delete, R.id.rl_play})
  public void onClickView(View view) {
    int viewId = view.getId();
    if (viewId == R.id.rl_download) {//download
      // opt 0 is the download action and opt 1 the view action; the observer decides what each one
      // does.
      downloadFile(0);
    } else if (viewId == R.id.rl_play) {
      // Videos stream from the absolute mFileUrl; an empty mFileType falls through to
      // downloadFile, which then shows the invalid-file toast.
      if (isVideo(mFileType)) {
        Intent intent = new Intent(view.getContext(), SimplePlayer.class);
        intent.putExtra("PLAY_URL", mFileUrl);
        intent.putExtra("PLAY_TITLE", mCoursewareBean.getTitle());
        view.getContext().startActivity(intent);
      } else {//view file
        downloadFile(1);
      }
    } else if (viewId == R.id.rl_delete) {
      NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteCoursewareCallback.class).onDeleteFile(mCoursewareBean);
    }
  }

  /**
   * Builds a file name from the title and sends it, with the bean's unmodified image path, to the
   * courseware observer; an empty path only shows a toast.
   */
  private void downloadFile(int opt) {
    if (TextUtils.isEmpty(mCoursewareBean.getImage()) || mCoursewareBean.getImage() == null) {
      ToastHelper.toastLongMessage("文件无效");
      return;
    }
    int index = mCoursewareBean.getImage().lastIndexOf(".");
    String fileType = index >= 0 ? mCoursewareBean.getImage().substring(index, mCoursewareBean.getImage().length()) : "";

    String fileName = mCoursewareBean.getTitle();
    // The extension is added unless the title already ends in an image or video extension: title
    // "Lesson 3" with path "x/y.pdf" becomes "Lesson 3.pdf", while "clip.mp4" stays as it is.
    if (!(isImage(fileName) || isVideo(fileName))) {
      fileName = fileName + fileType;
    }
    // The raw path goes out, not the server-prefixed mFileUrl.
    String fileUrl = mCoursewareBean.getImage();
    NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCoursewareCallback.class).onDownloadFile(opt, fileName, fileUrl);
  }

  /**
   * A case-insensitive suffix test, so it accepts both a bare extension such as ".MP4" and a full
   * file name.
   */
  private boolean isVideo(String fileName) {
    String str = fileName.toLowerCase();
    return str.endsWith(".mp4")
        || str.endsWith(".3gp")
        || str.endsWith(".avi")
        || str.endsWith(".m4u")
        || str.endsWith(".m4v")
        || str.endsWith(".mov")
        || str.endsWith(".mpe")
        || str.endsWith(".mpeg")
        || str.endsWith(".mpg")
        || str.endsWith(".mpg4");
  }

  /**
   * A case-insensitive suffix test, like isVideo; HEIC and WebP count as images too.
   */
  private boolean isImage(String fileName) {
    String str = fileName.toLowerCase();
    return str.endsWith(".jpg")
        || str.endsWith(".jpeg")
        ||str.endsWith(".png")
        ||str.endsWith(".webp")
        ||str.endsWith(".bmp")
        ||str.endsWith(".heic");
  }
}
