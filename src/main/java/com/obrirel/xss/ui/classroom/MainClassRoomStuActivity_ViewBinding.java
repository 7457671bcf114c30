/*
 * Connects MainClassRoomStuActivity's annotated fields to views under a source view and routes
 * clicks on the back and switch-class views to onViewClick through butterknife
 * DebouncingOnClickListener, which ignores clicks that come too soon after the previous one. The
 * one-argument constructor searches the window's decor view, and unbind reverses the work once.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;

public class MainClassRoomStuActivity_ViewBinding implements Unbinder {
  private MainClassRoomStuActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0903eb;

  private View view7f0902ed;

  public MainClassRoomStuActivity_ViewBinding(MainClassRoomStuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainClassRoomStuActivity_ViewBinding(final MainClassRoomStuActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of the wrong type, naming the field in
    // its message.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.gvMenu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gvMenu'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch_current, "method 'onViewClick'");
    view7f0902ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainClassRoomStuActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.tvCurrent = null;
    target.gvMenu = null;

    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
  }
}
