/*
 * Binds ActListFragment's title TextView and PullToLoadView from its root view and sends taps on
 * rl_back to onViewClick(), which finishes the activity. unbind() nulls both fields and removes
 * the back listener, and a second unbind() throws.
 */
package com.obrirel.xss.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ActListFragment_ViewBinding implements Unbinder {
  private ActListFragment target;

  /**
   * Held only so unbind() can detach the listener, because the fragment has no field for rl_back.
   */
  private View rlBackView;

  public ActListFragment_ViewBinding(final ActListFragment target, View source) {
    this.target = target;

    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // Debounced, so several taps that land before the listener resets call onViewClick() only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mPullToLoadView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
