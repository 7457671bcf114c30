/*
 * Binds a MySignupClassesFragment to its layout: it finds the required title, list and school
 * label views, and sends clicks on tv_right, rl_back and rl_school through debounced listeners to
 * the fragment's onViewClick. Those three views are kept so unbind can detach their listeners.
 * unbind nulls the fragment's fields and throws if it is called a second time.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class MySignupClassesFragment_ViewBinding implements Unbinder {
  private MySignupClassesFragment target;

  private View tvRightView;
  private View rlBackView;
  private View rlSchoolView;

  public MySignupClassesFragment_ViewBinding(final MySignupClassesFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // tv_right is both the mTvRight field and a click source, so it is found untyped, then cast
    // and kept.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClick'");
    rlSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySignupClassesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvRight = null;
    target.mPullToLoadView = null;
    target.tvSchoolName = null;

    // Listeners are removed because each one captures target, so a view that outlives the binding
    // would otherwise keep the fragment reachable.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlSchoolView.setOnClickListener(null);
    rlSchoolView = null;
  }
}
