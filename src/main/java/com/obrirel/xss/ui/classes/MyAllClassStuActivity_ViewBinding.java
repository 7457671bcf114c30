/*
 * Connects MyAllClassStuActivity's view fields and click handler to its layout. The constructor
 * finds each required view, casts it, and stores it on the activity. It also gives rl_back and
 * rl_add debounced click listeners that forward to onViewClick. unbind clears those fields and
 * listeners.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class MyAllClassStuActivity_ViewBinding implements Unbinder {
  private MyAllClassStuActivity target;

  private View rlBackView;

  private View rlAddView;

  public MyAllClassStuActivity_ViewBinding(MyAllClassStuActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyAllClassStuActivity_ViewBinding(final MyAllClassStuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClick'");
    target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Kept so unbind can detach its listener.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClick'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mTvTitleBar'", TextView.class);
    target.tvCurrentClass = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrentClass'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.ptv_student, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    MyAllClassStuActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mRlAdd = null;
    target.mTvTitleBar = null;
    target.tvCurrentClass = null;
    target.mPullToLoadView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
  }
}
