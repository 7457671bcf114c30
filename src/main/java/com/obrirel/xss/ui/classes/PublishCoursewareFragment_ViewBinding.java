/*
 * Connects PublishCoursewareFragment to its inflated layout with Butter Knife. The constructor
 * looks up five views into the fragment's fields and four clickable views whose clicks all go to
 * target.onViewClick. unbind reverses both steps, and it may run only once per binding.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class PublishCoursewareFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null is how a second unbind call is detected.
   */
  private PublishCoursewareFragment target;

  private View rlBackView;

  private View llPhotoPublishView;

  private View btnPublishView;

  private View llRecordingView;

  public PublishCoursewareFragment_ViewBinding(PublishCoursewareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivPhoto'", ImageView.class);
    target.tvFileSelected = Utils.findRequiredViewAsType(source, R.id.tv_file_path, "field 'tvFileSelected'", TextView.class);
    View view;
    // Each clickable view is kept in a field so that unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_publish, "method 'onViewClick'");
    llPhotoPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onViewClick'");
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recording, "method 'onViewClick'");
    llRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishCoursewareFragment target = this.target;
    // Calling unbind a second time fails fast here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other step, so the binding counts as released from this
    // point.
    this.target = null;

    target.barTitle = null;
    target.tvClassName = null;
    target.edtTitle = null;
    target.ivPhoto = null;
    target.tvFileSelected = null;

    // Removing each listener drops the anonymous class's reference to the fragment.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    llPhotoPublishView.setOnClickListener(null);
    llPhotoPublishView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    llRecordingView.setOnClickListener(null);
    llRecordingView = null;
  }
}
