/*
 * Wires a TitleHolder to its layout: it stores the tv_title and iv_title_flag views in the
 * holder's fields and routes clicks on rl_more to onClickView(). unbind() clears the fields and
 * detaches that listener.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  /**
   * Kept so unbind() can remove the click listener, since the holder has no field for this view.
   */
  private View rlMoreView;

  public TitleHolder_ViewBinding(final TitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleFlag = Utils.findRequiredViewAsType(source, R.id.iv_title_flag, "field 'ivTitleFlag'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onClickView'");
    rlMoreView = view;
    // The debouncing listener ignores taps that arrive before its reset runs on the main thread,
    // so a quick double tap opens one list, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivTitleFlag = null;

    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}
