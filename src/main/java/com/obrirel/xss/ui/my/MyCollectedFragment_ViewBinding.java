/*
 * Binds MyCollectedFragment's bar title and PullToLoadView from a root view and routes rl_back
 * clicks to the fragment's onViewClick. unbind nulls both fields and detaches the listener. A
 * second unbind throws because the target is already cleared.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class MyCollectedFragment_ViewBinding implements Unbinder {
  private MyCollectedFragment target;

  private View rlBackView;

  /**
   * The source is the fragment's inflated root. Each required lookup throws IllegalStateException
   * if the layout lacks the id or if the view has the wrong class.
   */
  public MyCollectedFragment_ViewBinding(final MyCollectedFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mPullToLoadView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
