/*
 * ButterKnife binding for ClassQRCodeFragment: the constructor assigns the four required views
 * (title, QR image, class and school text) to the fragment's fields. It also attaches debouncing
 * click listeners to the back, save and share views, all of which forward to onViewClick. unbind
 * nulls the fields, detaches those listeners, and throws IllegalStateException if called a second
 * time.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassQRCodeFragment_ViewBinding implements Unbinder {
  private ClassQRCodeFragment target;

  /**
   * Kept, like btnSave and btnShare, only so that unbind can remove its click listener.
   */
  private View rlBack;

  private View btnSave;

  private View btnShare;

  public ClassQRCodeFragment_ViewBinding(final ClassQRCodeFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBack = view;
    // DebouncingOnClickListener suppresses repeated rapid clicks, so a double tap reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClick'");
    btnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClick'");
    btnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassQRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.ivQrCode = null;
    target.tvClass = null;
    target.tvSchool = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it after unbinding.
    rlBack.setOnClickListener(null);
    rlBack = null;
    btnSave.setOnClickListener(null);
    btnSave = null;
    btnShare.setOnClickListener(null);
    btnShare = null;
  }
}
