/*
 * Binds DetailHomeworkFragment's views. The constructor looks up the required title, list and
 * button views on the inflated layout and assigns them to the fragment. Clicks on the submit
 * button and the back row go to onViewClick through debouncing listeners. unbind reverses this and
 * may run only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class DetailHomeworkFragment_ViewBinding implements Unbinder {
  private DetailHomeworkFragment target;

  /**
   * These fields keep the clicked views so unbind can detach their listeners; view7f0900d0 is the
   * submit button and view7f0903eb is the back row.
   */
  private View view7f0903eb;

  private View view7f0900d0;

  public DetailHomeworkFragment_ViewBinding(final DetailHomeworkFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.btn_summit, "field 'mBtnSummit' and method 'onViewClick'");
    target.mBtnSummit = Utils.castView(view, R.id.btn_summit, "field 'mBtnSummit'", Button.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailHomeworkFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mPullToLoadView = null;
    target.mBtnSummit = null;

    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
  }
}
