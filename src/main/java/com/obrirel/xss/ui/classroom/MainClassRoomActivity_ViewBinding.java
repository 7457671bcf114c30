/*
 * Connects MainClassRoomActivity's annotated fields to views found under a source view and routes
 * clicks from the back, publish and switch-class views to onViewClick. The one-argument
 * constructor searches the window's decor view. Every listener is a butterknife
 * DebouncingOnClickListener, which ignores a click that arrives too soon after the previous one.
 * unbind reverses everything and may run only once.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;

public class MainClassRoomActivity_ViewBinding implements Unbinder {
  private MainClassRoomActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0903eb;

  private View view7f090588;

  private View view7f0902ed;

  public MainClassRoomActivity_ViewBinding(MainClassRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainClassRoomActivity_ViewBinding(final MainClassRoomActivity target, View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    // tv_right is both a bound field and a click target, so it is looked up once, cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view7f090588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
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
    MainClassRoomActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.barTitle = null;
    target.tvRight = null;
    target.tvCurrent = null;
    target.gvMenu = null;

    view7f090588.setOnClickListener(null);
    view7f090588 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
  }
}
