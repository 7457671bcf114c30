/*
 * Connects a ClassSettingFragment to its inflated layout. The constructor finds each required view
 * under source and stores eight of them in the fragment's fields. It also gives eleven views a
 * debouncing click listener, and every one of them forwards to target.onViewClick, so that method
 * has to tell the clicks apart by view id. Each clicked view is also kept in a private field here
 * so that unbind can detach it later. unbind may run only once; afterwards the fragment's view
 * fields are null and no bound view calls back into the fragment.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and the clicks. unbind sets it to null, and that null is
   * how a second unbind call is detected.
   */
  private ClassSettingFragment target;

  /**
   * Each view field holds one view that was given a click listener. It is kept only so unbind can
   * remove that listener; the constructor fills all eleven fields and unbind clears them.
   */
  private View view2131297183;

  private View view2131297300;

  private View view2131297205;

  private View view2131297034;

  private View view2131297253;

  private View view2131297259;

  private View view2131297262;

  private View view2131297195;

  private View view2131297107;

  private View view2131296693;

  private View view2131297270;

  /**
   * source must contain every id looked up below. findRequiredView throws an IllegalStateException
   * quoting the description string when an id is missing, so the fragment is never left partly
   * bound.
   */
  public ClassSettingFragment_ViewBinding(final ClassSettingFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found, stored in its field and then given a
    // listener.
    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // tv_right is both a field and a click target, so it is found once as a plain View, cast with
    // castView to fill mTvBarRight, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvBarRight' and method 'onViewClick'");
    target.mTvBarRight = Utils.castView(view, R.id.tv_right, "field 'mTvBarRight'", TextView.class);
    view2131297183 = view;
    // DebouncingOnClickListener filters repeated clicks, so a quick burst of taps does not call
    // onViewClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivClassLogo = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClassLogo'", ImageView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchoolName'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    // The remaining ten rows are bound only for clicks. None is stored on the fragment, so these
    // private fields are their only references here.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131297300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_class, "method 'onViewClick'");
    view2131297205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_class_name, "method 'onViewClick'");
    view2131297034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_real_class, "method 'onViewClick'");
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClick'");
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qr_code, "method 'onViewClick'");
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_transfer, "method 'onViewClick'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dismiss, "method 'onViewClick'");
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onViewClick'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course, "method 'onViewClick'");
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassSettingFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released so that the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the fragment's hold on the old view tree, so those views can be
    // freed while the fragment object lives on.
    target.mBarTitle = null;
    target.mTvBarRight = null;
    target.ivClassLogo = null;
    target.tvClassName = null;
    target.tvRealName = null;
    target.tvSchoolName = null;
    target.tvNickName = null;
    target.tvCourse = null;

    // Removing the listeners cuts the link from each view to its anonymous listener, which holds
    // target.
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131297205.setOnClickListener(null);
    view2131297205 = null;
    view2131297034.setOnClickListener(null);
    view2131297034 = null;
    view2131297253.setOnClickListener(null);
    view2131297253 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
  }
}
