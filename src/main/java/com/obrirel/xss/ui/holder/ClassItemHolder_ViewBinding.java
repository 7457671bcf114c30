/*
 * Binds ClassItemHolder's album image and two text views from the row layout. It also attaches
 * debouncing click listeners to the enter and delete areas, and both listeners call onViewClick.
 * The holder does not store either clickable area; they are kept here only so that unbind can
 * detach their listeners. unbind nulls the target first, then the holder's view fields, then the
 * listeners, and throws if it is called again.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassItemHolder_ViewBinding implements Unbinder {
  private ClassItemHolder target;

  private View rlEnterView;
  private View rlDeleteView;

  @UiThread
  public ClassItemHolder_ViewBinding(final ClassItemHolder target, View source) {
    this.target = target;

    target.ivClassAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivClassAlbum'", ImageView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvClassNo = Utils.findRequiredViewAsType(source, R.id.tv_classes_no, "field 'tvClassNo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_enter, "method 'onViewClick'");
    rlEnterView = view;
    // A debouncing listener suppresses repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete, "method 'onViewClick'");
    rlDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassItemHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClassAlbum = null;
    target.tvClassName = null;
    target.tvClassNo = null;

    rlEnterView.setOnClickListener(null);
    rlEnterView = null;
    rlDeleteView.setOnClickListener(null);
    rlDeleteView = null;
  }
}
