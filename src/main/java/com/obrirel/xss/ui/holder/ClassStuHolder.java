/*
 * Renders one class row in a pull-to-load list. setData fills the avatar, the class name, a
 * nickname line and a selection checkbox from a ClassBean, and a tap on the row sends that same
 * bean to the registered class-switch observer. The click handler reads the bean that setData
 * stored, so setData must run before a tap. For user type 1 the nickname line adds a course name
 * looked up in the course list cached in preferences; for other users it shows the student name.
 */
package com.obrirel.xss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.List;

public class ClassStuHolder extends PullToLoadViewHolder {

  @BindView(R.id.item_album)
  ImageView ivAvatar;
  @BindView(R.id.tv_nick_name)
  TextView tvNickName;
  @BindView(R.id.tv_class_name)
  TextView tvClassName;
  @BindView(R.id.cb_selected)
  CheckBox cbSelected;

  /**
   * Set by setData and read by onViewClick; it is null until setData runs.
   */
  private ClassBean mClassBean;
  private Context mContext;

  /**
   * Binding views here means every annotated field is filled before any setData call.
   */
  public ClassStuHolder(View itemView) {
    super(itemView);
    mContext = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  /**
   * Inflates holder_student_list under the given parent, using the inflate helper inherited from
   * PullToLoadViewHolder.
   */
  public static ClassStuHolder build(ViewGroup viewGroup) {
    View itemView = inflate(viewGroup, R.layout.holder_student_list);
    return new ClassStuHolder(itemView);
  }


  public void setData(ClassBean bean) {
    try {
      // The bean is stored even when it is null, so a later tap passes null to the observer.
      mClassBean = bean;
      if (bean != null) {
        String url = bean.getImage();
        if (!TextUtils.isEmpty(url)) {
          // A relative path becomes absolute: backslashes turn into slashes and the upload server
          // address goes in front, so "img\a.png" becomes the server address plus "img/a.png".
          if (!url.startsWith("http")) {
            url = AppConfig.getUploadServer() + url.replace("\\", "/");
          }
          ImageLoader.LoadImage(itemView.getContext(), url, ivAvatar);
        } else {
          // With no image URL, the local class icon is loaded through Glide with a rounded
          // transform (argument 80), and the same icon serves as the error fallback.
          RequestOptions options = new RequestOptions()
              .centerCrop()
              .error(R.mipmap.ic_classes)
              .priority(Priority.HIGH)
              .dontAnimate()
              .diskCacheStrategy(DiskCacheStrategy.ALL);
          options.transform(new GlideRoundTransform(80));
          ImageLoader.LoadImage(itemView.getContext(), ContextCompat.getDrawable(itemView.getContext(), R.mipmap.ic_classes), ivAvatar, options);
        }
        tvClassName.setText(mClassBean.getClass_name());
        // Type 1 shows the nickname, two spaces, a label and the course name; if no cached course
        // matches course_id, the course part is empty.
        if (mClassBean.getUser_type() == 1) {
          int courseId = mClassBean.getCourse_id();
          String name = mClassBean.getNickname() + "  任课：" + getCourseName(courseId);
          tvNickName.setText(name);
        } else {
          StudentBean studentBean = mClassBean.getStudent_info();
          // When student info is missing, the nickname view keeps whatever text the recycled row
          // last showed.
          if (studentBean != null) {
            tvNickName.setText(studentBean.getStu_name());
          }
        }
        // Selection is drawn by swapping the checkbox background image; the checkbox's own checked
        // state is not set.
        if (mClassBean.isSelected()) {
          cbSelected.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.checkbox_checked));
        } else {
          cbSelected.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.checkbox_unchecked));
        }
      }
    } catch (Exception e) {
      // Any failure while binding is only printed, and the row stays partly filled.
      e.printStackTrace();
    }
  }


  /**
   * Only rl_class is wired to this handler, and the id check limits the observer call to that
   * view.
   */
  @OnClick({R.id.rl_class})
  public void onViewClick(View view) {
    int vId = view.getId();
    if (vId == R.id.rl_class) {
      NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassSwitchCallback.class).onClassSwitch(0, mClassBean);
    }
  }

  /**
   * Scans the course list cached under ALL_COURSE_LIST in order and returns the name of the first
   * id match; it returns an empty string when the list is null or nothing matches.
   */
  private String getCourseName(int courseId) {
    List<CourseBean> courseBeans = PreferenceUtils.getListData("ALL_COURSE_LIST", CourseBean.class);
    if (courseBeans != null) {
      for (CourseBean courseBean : courseBeans) {
        if (courseBean.getId() == courseId) {
          return courseBean.getCourse_name();
        }
      }
    }
    return "";
  }
}
