/*
 * Wires NaviActivity to its layout: the constructor looks up the unread-count TextView and four
 * clickable views under a source view, and sends each click to the activity's onViewClick through
 * a debouncing listener. The four views are kept in fields so unbind can detach their listeners
 * and drop every reference, after which the binding can't be used again.
 */
package com.obrirel.xss;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NaviActivity_ViewBinding implements Unbinder {
  private NaviActivity target;

  private View rlToFocus;

  private View rlToClass;

  private View rlToMsg;

  private View rlToMy;

  /**
   * Uses the window's decor view as the search root, so the ids must exist somewhere in the
   * activity's whole view tree.
   */
  public NaviActivity_ViewBinding(NaviActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NaviActivity_ViewBinding(final NaviActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string describes the field or method being bound, for the error raised when the
    // id is not found.
    target.mMsgUnread = Utils.findRequiredViewAsType(source, R.id.msg_total_unread, "field 'mMsgUnread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_to_focus, "method 'onViewClick'");
    rlToFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_class, "method 'onViewClick'");
    rlToClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_msg, "method 'onViewClick'");
    rlToMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_my, "method 'onViewClick'");
    rlToMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NaviActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgUnread = null;

    rlToFocus.setOnClickListener(null);
    rlToFocus = null;
    rlToClass.setOnClickListener(null);
    rlToClass = null;
    rlToMsg.setOnClickListener(null);
    rlToMsg = null;
    rlToMy.setOnClickListener(null);
    rlToMy = null;
  }
}
