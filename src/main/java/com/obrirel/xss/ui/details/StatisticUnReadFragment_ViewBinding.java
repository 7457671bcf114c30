/*
 * Binds and releases the fragment's PullToLoadView: the constructor looks the view up by id in the
 * inflated layout and assigns it to the fragment field, and unbind nulls that field. unbind may
 * run only once, because a second call throws IllegalStateException.
 */
package com.obrirel.xss.ui.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class StatisticUnReadFragment_ViewBinding implements Unbinder {
  private StatisticUnReadFragment target;

  public StatisticUnReadFragment_ViewBinding(StatisticUnReadFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if it is not a PullToLoadView.
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    StatisticUnReadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
