/*
 * Connects a MyFeedbackFragment to its inflated layout. The constructor finds the title, type
 * label, question editor and pull-to-load list and stores them in the fragment's fields. It then
 * sends taps on back, feedback type and submit to the fragment's one onViewClick handler, which
 * tells them apart by view id. unbind reverses all of this and may run only once.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class MyFeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already released.
   */
  private MyFeedbackFragment target;

  /**
   * Each clicked view is kept only so that unbind can remove its listener later.
   */
  private View viewRlBack;

  private View viewRlFeedbackType;

  private View viewBtnSummit;

  public MyFeedbackFragment_ViewBinding(final MyFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is not in the layout. A
    // layout change therefore fails at bind time, not later as a null view.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mEdtQuestion = Utils.findRequiredViewAsType(source, R.id.content_edit_text, "field 'mEdtQuestion'", EditText.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    // The debouncing listener drops further taps until the current one has been handled. A quick
    // double tap on submit therefore calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback_type, "method 'onViewClick'");
    viewRlFeedbackType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
    viewBtnSummit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFeedbackFragment target = this.target;
    // A second call fails here, so the caller must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvType = null;
    target.mEdtQuestion = null;
    target.mPullToLoadView = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // fragment through their click handlers.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlFeedbackType.setOnClickListener(null);
    viewRlFeedbackType = null;
    viewBtnSummit.setOnClickListener(null);
    viewBtnSummit = null;
  }
}
