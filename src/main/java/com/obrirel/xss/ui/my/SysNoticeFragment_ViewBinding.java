/*
 * Binds the title and list views of SysNoticeFragment from the inflated layout and sends rl_back
 * clicks to onViewClick. It keeps the back view so that unbind can detach the listener. Because
 * unbind clears target first, a second call throws.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class SysNoticeFragment_ViewBinding implements Unbinder {
  private SysNoticeFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the rl_back view.
   */
  private View view7f0903eb;

  @UiThread
  public SysNoticeFragment_ViewBinding(final SysNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    // The debouncing listener drops a click that comes right after an earlier one; otherwise
    // doClick passes the clicked view to the fragment's onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SysNoticeFragment target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of nulling the
    // same fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mPullToLoadView = null;

    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
  }
}
